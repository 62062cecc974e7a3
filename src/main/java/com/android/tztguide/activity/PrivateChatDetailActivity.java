/*
 * Shows one IM user's details for the id passed as TargetId. It fills the screen from the local
 * friend database at once, then requests users_detial and overwrites the shown fields when the
 * reply arrives. Edit opens EditActivity with the current remark, address, phone and description.
 * The edited values are posted to users_remark and, on success, copied into these fields, the
 * stored friend, the RongIM user cache and a RefurshFriend broadcast. Send either opens a private
 * chat or just closes this page.
 */
package com.android.tztguide.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.chats.SelectableRoundedImageView;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.Friend;
import com.android.tztguide.chats.mode.FriendDeteail;
import com.android.tztguide.common.Contents;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.utils.StringUtils;
import com.android.tztguide.utils.glide.GlideUtils;
import com.lzy.okgo.model.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户详情：头像、名字、描述，可修改备注、发消息
 */
public class PrivateChatDetailActivity extends BaseActivity {

    private SelectableRoundedImageView mIcon;
    private TextView mName;
    private TextView mRemark;
    private String mTargetId;
    /**
     * Read from the isThisChart extra; when true, Send only finishes this page and starts no new
     * chat.
     */
    private boolean isThisChart;
    //当前显示的用户资料
    private String nickName, remark, icon, address, phone, description;

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_chat_detail;
    }

    @Override
    public void initViews() {
        initActionBar("用户详情");
        leftImage_actionBar();
        toobarOver();
        mIcon = finds(R.id.friend_icon);
        mName = finds(R.id.friend_name);
        mRemark = finds(R.id.friend_remark);
        ((Button) finds(R.id.edit_remark)).setOnClickListener(this);
        ((Button) finds(R.id.send_message)).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTargetId = getIntent().getStringExtra("TargetId");
        isThisChart = getIntent().getBooleanExtra("isThisChart", false);
        //先显示本地数据库里的客户
        Friend friend = DBManager.getInstance().getFriend(mTargetId);
        if (friend != null) {
            nickName = friend.getNickName();
            remark = friend.getImFriendRemark();
            icon = friend.getUserIcon();
            description = friend.getDescription();
            showUser();
        }
        // The request runs whether or not a local friend was found, so an id missing from the
        // database is shown only once the server answers.
        getDetail();
    }

    //从服务器获取用户详情
    private void getDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("imUserName", mTargetId);
        HttpUtil.Post(Adress.users_detial, map, new JsonCallback<LzyResponse<FriendDeteail>>() {
            @Override
            public void onSuccess(Response<LzyResponse<FriendDeteail>> response) {
                FriendDeteail detail = response.body().responseData;
                // A reply without data leaves whatever the local copy showed.
                if (detail != null) {
                    nickName = detail.getNickName();
                    remark = detail.getImRemark();
                    icon = detail.getUserIcon();
                    address = detail.getAddress();
                    phone = detail.getPhone();
                    description = detail.getDescription();
                    showUser();
                }
            }
        });
    }

    private void showUser() {
        mName.setText(getShowName());
        // The remark view shows the description text, not the remark; the remark appears in the
        // name line through getShowName.
        mRemark.setText(description == null ? "" : description);
        GlideUtils.getInstance().loadImageViewBitmap(this, icon, mIcon);
    }

    //有备注显示备注，否则显示昵称
    private String getShowName() {
        // Example: remark "VIP" with nickname "Li" gives "VIP"; a null or empty remark falls back
        // to the nickname.
        return StringUtils.isEmpty(remark) ? nickName : remark;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_remark:
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "修改备注");
                intent.putExtra("type", Contents.NickName);
                // content is never null for the editor, while beizhu passes the raw remark, which
                // may be null.
                intent.putExtra("content", remark == null ? "" : remark);
                intent.putExtra("beizhu", remark);
                intent.putExtra("dizhi", address);
                intent.putExtra("dianhua", phone);
                intent.putExtra("xiangqing", description);
                // The request code Contents.NickName is what onActivityResult checks to pick this
                // result up.
                startActivityForResult(intent, Contents.NickName);
                break;
            case R.id.send_message:
                if (!isThisChart) {
                    RongIM.getInstance().startPrivateChat(this, mTargetId, getShowName());
                }
                // finish runs in both cases, so this page closes whether or not a chat was opened.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the remark editor is saved; a cancel changes nothing.
        if (requestCode == Contents.NickName && resultCode == RESULT_OK && data != null) {
            saveRemark(data.getStringExtra("content"), data.getStringExtra("address"),
                    data.getStringExtra("phone"), data.getStringExtra("miaoshu"));
        }
    }

    //把备注保存到服务器，成功后更新本地数据库和融云缓存
    private void saveRemark(final String newRemark, final String newAddress, final String newPhone, final String newDescription) {
        // All five values are put in the map as given, null included when the editor left an extra
        // out.
        Map<String, String> map = new HashMap<>();
        map.put("imUserName", mTargetId);
        map.put("imRemark", newRemark);
        map.put("address", newAddress);
        map.put("phone", newPhone);
        map.put("description", newDescription);
        HttpUtil.Post(Adress.users_remark, map, new DialogCallback<LzyResponse<Void>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Void>> response) {
                // Fields change only after the server accepts, so a failed request leaves the page
                // as it was.
                remark = newRemark;
                address = newAddress;
                phone = newPhone;
                description = newDescription;
                Friend friend = DBManager.getInstance().getFriend(mTargetId);
                // Only a friend already in the local database is updated, and only its remark and
                // description; address and phone are not written there.
                if (friend != null) {
                    friend.setImFriendRemark(remark);
                    friend.setDescription(description);
                    DBManager.getInstance().addFriendorRepleace(friend);
                }
                // RongIM's cached entry gets the new display name so chat screens pick up the
                // remark; a null icon is passed as a null Uri.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(mTargetId, getShowName(), icon == null ? null : Uri.parse(icon)));
                showUser();
                // Tells RefurshFriend receivers to reload; MainActivity sends the same broadcast
                // after a login.
                sendBroadcast(new Intent(Contents.RefurshFriend));
                showToast("修改成功");
            }
        });
    }
}
