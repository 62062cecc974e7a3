/*
 * Shows the friend list for chat. Friends are read from the DBManager store, sorted with
 * PinyinComparator and shown through FriendListAdapter with a SideBar letter index, and tapping a
 * row opens a private chat detail. Pull-to-refresh or a RefurshFriend_NewWork broadcast fetches
 * all friends from the server, refreshes RongIM's user cache, saves them through DBManager and
 * redraws from what the store returns. A RefurshFriend broadcast only rereads the store. Every
 * path ends in updateFriendsList, which swaps the list, toggles the empty label and builds or
 * updates the adapter. The receiver is registered in initViews and unregistered in onDestroyView.
 */
package com.android.tztguide.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.activity.PrivateChatDetailActivity;
import com.android.tztguide.base.BaseFragment;
import com.android.tztguide.chats.CharacterParser;
import com.android.tztguide.chats.PinyinComparator;
import com.android.tztguide.chats.SelectableRoundedImageView;
import com.android.tztguide.chats.adapter.FriendListAdapter;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.Friend;
import com.android.tztguide.common.Contents;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.Fridens;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.interFace.ActivityToFramgentClick;
import com.android.tztguide.view.SideBar;
import com.lzy.okgo.model.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友界面实现
 */

public class ClictFragment extends BaseFragment implements ActivityToFramgentClick, SwipeRefreshLayout.OnRefreshListener {


    private static final int CLICK_CONTACT_FRAGMENT_FRIEND = 2;
    private EditText mSearchEditText;
    private ListView mListView;
    private TextView mNoFriends;
    private SideBar mSidBar;
    private SelectableRoundedImageView mSelectableRoundedImageView;
    private TextView mDialogTextView;
    private TextView mUnreadTextView;
    private String mCacheName;
    private String mId;
    private TextView mNameTextView;
    /**
     * Replaced, not copied, by updateFriendsList. The row click listener reads positions from
     * whatever list this field holds at click time.
     */
    private List<Friend> mFriendList;                //好友列表数据
    /**
     * Assigned only in updateFriendsList, when a non-empty list arrives and the previous list was
     * empty.
     */
    private FriendListAdapter mFriendListAdapter;    //好友列表适配器
    private PinyinComparator mPinyinComparator;      //按拼音排序的比较器
    private List<Friend> mFilteredFriendList;
    private CharacterParser mCharacterParser;
    private SwipeRefreshLayout sWipeRefreshlayout;
    /**
     * Starts with RefurshFriend, and initViews adds RefurshFriend_NewWork before registering, so
     * the receiver gets both actions.
     */
    IntentFilter filter = new IntentFilter(Contents.RefurshFriend);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clict;
    }

    @Override
    public void initViews(View rootView) {
        initActionBar("客户", rootView);
        mSearchEditText = rootView.findViewById(R.id.search);
        mListView = rootView.findViewById(R.id.listview);
        mNoFriends = rootView.findViewById(R.id.show_no_friend);
        mSidBar = rootView.findViewById(R.id.sidrbar);
        mDialogTextView = rootView.findViewById(R.id.group_dialog);
        sWipeRefreshlayout= rootView.findViewById(R.id.sWipeRefreshlayout);
        mSidBar.setTextView(mDialogTextView);
        // The empty label stays visible until updateFriendsList receives a non-empty list.
        mNoFriends.setVisibility(View.VISIBLE);
        sWipeRefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        sWipeRefreshlayout.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        filter.addAction(Contents.RefurshFriend_NewWork);
        // Registered on the host activity. onDestroyView unregisters it on the same activity, so
        // each created view registers exactly once.
        getActivity().registerReceiver(broadcastReceiver, filter);

        addPermission();
    }

    @Override
    public void setListener() {
        sWipeRefreshlayout.setOnRefreshListener(this);
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the adapter's first row for that section. A result of
                // -1 means no friend starts with that letter, so the list does not scroll.
                int position = mFriendListAdapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    mListView.setSelection(position);

                }
            }
        });
    }

    @Override
    public void initData() {

        // Starts empty, so the first non-empty load takes the non-reload branch in
        // updateFriendsList. That branch replaces this placeholder adapter, which is never stored
        // in mFriendListAdapter.
        mFriendList = new ArrayList<>();
        FriendListAdapter adapter = new FriendListAdapter(getActivity(), mFriendList);
        mListView.setAdapter(adapter);
        mFilteredFriendList = new ArrayList<>();
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = PinyinComparator.getInstance();
        updateUI();

    }

    private void startFriendDetailsPage(Friend friend) {
        Intent intent = new Intent(getActivity(), PrivateChatDetailActivity.class);
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
        // TargetId is the friend's IM user name, the same id refreshAllFriend uses as the key in
        // RongIM's user cache.
        intent.putExtra("TargetId", friend.getImUserName());
        startActivity(intent);
    }


    /**
     * A null argument changes nothing. isReloadList is true only when the previous list had items.
     * Going from 5 friends to 0 clears the old list, hands the empty list to the current adapter
     * and shows the label; going from 0 to 0 only shows the label. Going from 0 to 3 builds a new
     * adapter and click listener, and going from 3 to 4 updates the existing adapter.
     */
    private void updateFriendsList(List<Friend> friendsList) {
        if (friendsList != null) {
            boolean isReloadList = false;
            if (mFriendList != null && mFriendList.size() > 0) {
                mFriendList.clear();
                isReloadList = true;
            }
            mFriendList = friendsList;
            if (mFriendList == null || mFriendList.size() <= 0) {
                if (isReloadList) {
                    mFriendListAdapter.updateListView(mFriendList);
                }
                mNoFriends.setVisibility(View.VISIBLE);
                return;
            }
            handleFriendDataForSort();
            mNoFriends.setVisibility(View.GONE);
            // Sorts the caller's list in place, so the list handed in by DBManager is reordered
            // too.
            Collections.sort(mFriendList, mPinyinComparator);
            if (isReloadList) {
                mSidBar.setVisibility(View.VISIBLE);
                mFriendListAdapter.updateListView(mFriendList);
            } else {
                mSidBar.setVisibility(View.VISIBLE);
                mFriendListAdapter = new FriendListAdapter(getActivity(), mFriendList);
                mListView.setAdapter(mFriendListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The position indexes mFriendList, which is the same sorted list given to
                        // the adapter, so rows and friends match.
                        startFriendDetailsPage(mFriendList.get(position));
                    }
                });
            }
        }
    }

    private void handleFriendDataForSort() {

    }

    /*
      首字母为小写字母时改为大写，空串返回 #
     */
    private String replaceFirstCharacterWithUppercase(String sortString) {
        String updateString;
        if (!TextUtils.isEmpty(sortString)) {
            char oldChar = sortString.charAt(0);
            char correctChar = oldChar;

            if (oldChar >= 'a' && oldChar <= 'z')
                correctChar += ('A' - 'a');
            updateString = sortString.replaceFirst(String.valueOf(oldChar), String.valueOf(correctChar));
        } else {
            updateString = "#";
        }
        return updateString;
    }

    /**
     * 更新ui，使其显示所有好友
     *
     */
    private void updateUI() {
        //访问数据库，得到所有好友
        DBManager.getInstance().getAllFriend(new DBManager.onDBSelectCallBack<List>() {
            @Override
            public void onSuress(List list) {
                // On a store error the current list and label are left as they were.
                updateFriendsList(list);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onActivityToFragmentClick() {

    }

    public void refreshAllFriend() {
        // Posts with no parameters. Success and failure paths must both stop the refresh spinner,
        // since onRefresh starts it.
        HttpUtil.Post(Adress.users_list, null,
                new JsonCallback<LzyResponse<Fridens<Friend>>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<Fridens<Friend>>> response) {

                        Fridens<Friend> responseData = response.body().responseData;
                        List<Friend> allFriendList = new ArrayList<>();
                        // Groups are joined as "others" first and then A to Z. The final order
                        // comes from the pinyin sort in updateFriendsList, not from this order.
                        allFriendList.addAll(responseData.getOthers());
                        allFriendList.addAll(responseData.getA());
                        allFriendList.addAll(responseData.getB());
                        allFriendList.addAll(responseData.getC());
                        allFriendList.addAll(responseData.getD());
                        allFriendList.addAll(responseData.getE());
                        allFriendList.addAll(responseData.getF());
                        allFriendList.addAll(responseData.getG());
                        allFriendList.addAll(responseData.getH());
                        allFriendList.addAll(responseData.getI());
                        allFriendList.addAll(responseData.getJ());
                        allFriendList.addAll(responseData.getK());
                        allFriendList.addAll(responseData.getL());
                        allFriendList.addAll(responseData.getM());
                        allFriendList.addAll(responseData.getN());
                        allFriendList.addAll(responseData.getO());
                        allFriendList.addAll(responseData.getP());
                        allFriendList.addAll(responseData.getQ());
                        allFriendList.addAll(responseData.getR());
                        allFriendList.addAll(responseData.getS());
                        allFriendList.addAll(responseData.getT());
                        allFriendList.addAll(responseData.getU());
                        allFriendList.addAll(responseData.getV());
                        allFriendList.addAll(responseData.getW());
                        allFriendList.addAll(responseData.getX());
                        allFriendList.addAll(responseData.getY());
                        allFriendList.addAll(responseData.getZ());

         // Each friend is cached under its IM user name with the remark as display name when the
         // remark is non-null, otherwise the nickname. A friend with no remark therefore shows its
         // nickname in chat.
         for (Friend u:allFriendList) {
             RongIM.getInstance().refreshUserInfoCache(new UserInfo(u.getImUserName(),u.getImFriendRemark() == null ? u.getNickName() : u.getImFriendRemark(), Uri.parse(u.getUserIcon())));
         }

                        // The screen is drawn from the list DBManager returns after saving, not
                        // from allFriendList directly.
                        DBManager.getInstance().addAllFriend(allFriendList, new DBManager.onDBSelectCallBack<List>() {
                            @Override
                            public void onSuress(List list) {

                                sWipeRefreshlayout.setRefreshing(false);
                                updateFriendsList(list);

                            }

                            @Override
                            public void onError() {
                                sWipeRefreshlayout.setRefreshing(false);
                            }
                        });

                    }

                    @Override
                    public void onError(Response<LzyResponse<Fridens<Friend>>> response) {
                        // A failed request only stops the spinner; the list on screen stays as it
                        // was.
                        super.onError(response);
                        sWipeRefreshlayout.setRefreshing(false);
                    }


                });
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // RefurshFriend only rereads the local store. RefurshFriend_NewWork runs the full
            // server refresh, which also rewrites the store.
            if (Contents.RefurshFriend.equals(action)) {
                DBManager.getInstance().getAllFriend(new DBManager.onDBSelectCallBack<List>() {
                    @Override
                    public void onSuress(List list) {
                        updateFriendsList(list);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else if (Contents.RefurshFriend_NewWork.equals(action)) {

                refreshAllFriend();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews; without it the activity would keep delivering
        // broadcasts to this fragment's views.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh always goes to the server; the spinner stops in refreshAllFriend's
        // callbacks.
        refreshAllFriend();
    }


    /**
     * 运行时权限申请
     */
    private void addPermission() {
        // If any one of the five permissions is not granted, all five are requested together with
        // request code 1. Nothing is requested when all five are already granted.
        if (ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getMyActivity(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // 一次请求多个权限
            ActivityCompat.requestPermissions(getMyActivity(),
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.RECORD_AUDIO
                    }, 1);
        }
    }
}
