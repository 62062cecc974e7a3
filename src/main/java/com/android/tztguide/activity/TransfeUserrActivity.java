/*
 * Lets a guide hand the customer named by the intent's "id" extra over to another guide picked
 * from a list. initViews builds an empty list adapter, initData fills it from the guide_list
 * endpoint, and a row tap looks up the local Friend for that id and asks for confirmation before
 * posting the transfer. On success the friend is deleted locally, a notice is put into the private
 * chat, a RefurshFriend broadcast asks other screens to refresh, and the activity finishes with
 * RESULT_OK.
 */
package com.android.tztguide.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.adapter.GodViewHolder;
import com.android.tztguide.adapter.ListViewAdapter;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.chats.SelectableRoundedImageView;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.Friend;
import com.android.tztguide.common.Contents;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.Guide;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.utils.DiaglogUtils;
import com.android.tztguide.utils.glide.GlideUtils;
import com.lzy.okgo.model.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransfeUserrActivity extends BaseActivity {
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * Replaced by the server's list in initData, so list positions line up with the adapter's copy
     * that setDate fills from the same list.
     */
    private List<Guide> guideList;
    /**
     * Chat id of the customer being handed over; it is the key for the local Friend lookup and the
     * target of the inserted notice.
     */
    private String userImId;

    @Override
    public void initViews() {
        initActionBar("移交用户");
        leftImage_actionBar();
        toobarOver();
        userImId = getIntent().getStringExtra("id");
        mListView = findViewById(R.id.mListView);
        guideList = new ArrayList<>();
        // The adapter copies guideList into its own list, so a later reassignment of guideList
        // does not change the rows until setDate is called.
        mAdapter = new MyAdapter(R.layout.item_transfe_user, guideList, this);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfe_userr;
    }

    @Override
    public void setListener() {
        // This dereferences mAdapter, which is assigned only in initViews, so it must run after
        // initViews.
        mAdapter.setOnItemClickListener(new ListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListViewAdapter adapter, int position) {
                //移交用户给对应useId对应的客服

                Friend friend = DBManager.getInstance().getFriend(userImId);
                // With no stored Friend for userImId the tap does nothing; otherwise the tapped
                // guide's id and the friend's own id, not the chat id, are sent.
                if (friend != null)
                    transfeUser(guideList.get(position).getId() + "", "" + friend.getId(), friend);

            }
        });
    }

    //移交用户
    public void transfeUser(final String toGuideId, final String transferUserId, final Friend friend) {
        // Nothing is posted until the user confirms the dialog.
        DiaglogUtils.getInstance().CreatDialog(this, "您确定要移交用户到该导购？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Map map = new HashMap<>();
                map.put("transferUserId", transferUserId);
                map.put("toGuideId", toGuideId);
                // DialogCallback is given this activity; onSuccess below runs only when the post
                // succeeds.
                HttpUtil.Post(Adress.transfer_user, map, new DialogCallback<LzyResponse<Void>>(TransfeUserrActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Void>> response) {
                        super.onSuccess(response);
                       // The local friend record is removed before the notice and broadcast, so a
                       // refreshed list no longer shows this customer.
                       DBManager.getInstance().delectFriend(userImId);
                        String message = "您已将该用户移交其他导购，不能继续与该用户会话";
                        InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(message);
                            // Inserts the notice locally into the private conversation, with the
                            // current user as sender; the call is asynchronous and its result is
                            // only logged, so the activity finishes without waiting for it.
                            RongIM.getInstance().getRongIMClient().insertMessage(Conversation.ConversationType.PRIVATE, userImId, UserHelper.getInstance().getId(), informationNotificationMessage, new RongIMClient.ResultCallback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    Log.e("-----", "--------" + message);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    Log.e("-----", "--------" + e);
                                }
                            });
                        Intent intent = new Intent();
                        intent.setAction(Contents.RefurshFriend);
                        // Receivers registered for RefurshFriend reload their user lists.
                        sendBroadcast(intent);//发送广播 更新用户列表
                        showToast("移交成功");
                        // Callers started for a result learn the handover succeeded and can
                        // refresh.
                        setResult(RESULT_OK);
                        finish();

                    }
                });

            }
        });

    }

    @Override
    public void initData() {
        // Posts with no parameters; on success the returned list becomes both guideList and the
        // adapter rows, and without a success the list stays empty.
        HttpUtil.Post(Adress.guide_list, null, new JsonCallback<LzyResponse<List<Guide>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<List<Guide>>> response) {
                guideList = response.body().responseData;
                // setDate only copies the data, so the explicit notify is what redraws the list.
                mAdapter.setDate(guideList);
                mAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Binds one guide per row: nickname in the title and icon loaded into the round image.
     */
    class MyAdapter extends ListViewAdapter<Guide> {
        /**
         * Assigned only by the three-argument constructor, which is the one initViews uses, and
         * handed to the image loader.
         */
        private Context context;
        private TextView tvTitle;
        private SelectableRoundedImageView mImageView;

        public MyAdapter(int layoutId) {
            super(layoutId);
        }

        public MyAdapter(int layoutId, List<Guide> datas, Context context) {
            super(layoutId, datas, context);
            this.context = context;
        }

        @Override
        protected void onBindData(GodViewHolder viewHolder, int position, Guide item) {
            // Views are looked up on every bind, so these fields hold only the most recently bound
            // row's views.
            tvTitle = (TextView) viewHolder.findViewById(R.id.friendname);
            mImageView = (SelectableRoundedImageView) viewHolder.findViewById(R.id.frienduri);
            tvTitle.setText(item.getNickName());
            GlideUtils.getInstance().loadImageViewBitmap(context,item.getUserIcon(),mImageView);
        }

    }
}
