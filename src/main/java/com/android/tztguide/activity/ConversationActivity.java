/*
 * Opens a Rong IM conversation whose target id, conversation type and title come from the
 * launching intent's data URI. initData uses those values to set the toolbar title and to pick or
 * hide a right-side menu icon for the conversation type. It then asks the Rong client for the
 * target's blacklist status. If the target is blacklisted, it inserts a local notice into the
 * private conversation. Tapping the icon opens a detail screen, but only for private chats.
 * initData dereferences mRightImage, so initViews must have run before it.
 */
package com.android.tztguide.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.common.UserHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.Locale;

/**
 * 融云会话聊天界面
 */
public class ConversationActivity extends BaseActivity {
    private String TAG = ConversationActivity.class.getSimpleName();
    private String title;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle ="对方正在讲话...";
    private ImageView mRightImage;

    @Override
    public void initViews() {
        initActionBar("");
        leftImage_actionBar();
        toobarOver();
        // Cached here because initData reads it; if initData ran first it would throw
        // NullPointerException.
        mRightImage= getToobal_Rightimage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    /**
     * 获取当前conversation的targetId。
     *
     * @return targetId。
     */
    public String getTargetId() {
        return mTargetId;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without a data URI nothing below runs: mTargetId and mConversationType stay null, the
        // icon keeps its layout state and no blacklist check is made.
        if (intent != null  && intent.getData() != null) {
            mTargetId = intent.getData().getQueryParameter("targetId");
            // The last path segment is upper-cased with Locale.US, so a segment such as "private"
            // maps to PRIVATE. A segment that names no ConversationType makes valueOf throw
            // IllegalArgumentException.
            mConversationType = Conversation.ConversationType.valueOf(
                    intent.getData().getLastPathSegment().toUpperCase(Locale.US));
            title = intent.getData().getQueryParameter("title");
            setActionBarTitle(mConversationType, mTargetId);
            Log.e("------","-----mConversationType---"+mConversationType);
            // GROUP gets icon2_menu, while PRIVATE, PUBLIC_SERVICE and DISCUSSION get icon1_menu.
            // Every other type hides the icon and makes it unclickable. The click listener is
            // still attached in all three branches.
            if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                mRightImage.setVisibility(View.VISIBLE);
                mRightImage.setImageResource(R.drawable.icon2_menu);
            } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)
                    | mConversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)
                    | mConversationType.equals(Conversation.ConversationType.DISCUSSION)) {
                mRightImage.setVisibility(View.VISIBLE);
                mRightImage.setImageResource(R.drawable.icon1_menu);
            } else {
                mRightImage.setVisibility(View.GONE);
                mRightImage.setClickable(false);
            }
            mRightImage.setOnClickListener(this);
            // Runs for every conversation type that arrives with a data URI, not only private
            // ones.
            checkBlaceList();
        }
    }

    private void checkBlaceList() {
        // The result arrives asynchronously. onError is empty, so a failed lookup inserts no
        // notice.
        RongIM.getInstance().getBlacklistStatus(mTargetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if(blacklistStatus== RongIMClient.BlacklistStatus.IN_BLACK_LIST){
                    String message="您已将该用户移交其他导购，不能继续与该用户会话";
                    InformationNotificationMessage notificationMessage = InformationNotificationMessage.obtain(message);
                    // The notice says the user was handed over to another guide and the chat
                    // cannot continue. It is always written into the PRIVATE conversation with
                    // mTargetId, whatever the current type, with the current user's id from
                    // UserHelper as sender.
                    RongIM.getInstance().getRongIMClient().insertMessage(Conversation.ConversationType.PRIVATE,mTargetId, UserHelper.getInstance().getId(), notificationMessage, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            Log.e("-----","--------"+message);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Log.e("-----","--------"+errorCode);
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Only PRIVATE and SYSTEM conversations get a title from here; other types leave the toolbar
     * title as initViews left it.
     */
    private void setActionBarTitle(Conversation.ConversationType conversationType, String targetId) {
        if (conversationType == null) {
            return;
        }

        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            setPrivateActionBar(targetId);
        } else if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            setPrivateActionBar(targetId);
        }
    }
    /**
     * A non-empty title other than the literal string "null" is shown as is. "null" falls back to
     * the cached Rong UserInfo name for targetId, and if no entry is cached no title is set. An
     * empty or absent title shows the raw targetId instead.
     */
    private void setPrivateActionBar(String targetId) {
        if (!TextUtils.isEmpty(title)) {
            if (title.equals("null")) {
                if (!TextUtils.isEmpty(targetId)) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                    if (userInfo != null)
                        setTitleStr(userInfo.getName());
                }
            } else
                setTitleStr(title);

        } else
            setTitleStr(targetId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Only the right icon is handled here; every other id is left to BaseActivity.onClick.
            case R.id.right_image:
                rightImagestartToActivity();
            break;
        }
    }

    /**
     * 跳转至会话详情页面
     */
    void rightImagestartToActivity(){
        // Only PRIVATE sets a component, so for group or discussion chats getComponent() stays
        // null and tapping the icon launches nothing.
        Intent intent=new Intent();
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            intent.setClass(this, PrivateChatDetailActivity.class);
            intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
        }
        intent.putExtra("isThisChart",true);
        intent.putExtra("TargetId",mTargetId);
        if (intent.getComponent() != null) {
            // The detail screen is started for a result with request code 505 and receives the
            // target id under the key "TargetId".
            startActivityForResult(intent, 505);
        }
    }
}
