/*
 * Resolves an IM user id to the display name and avatar the chat UI shows, answering from a fixed
 * system entry, the local friend table, or a background request. A cache miss returns null at
 * once. The later request result is pushed into RongIM's user cache and the database, then a
 * RefurshFriend broadcast is sent so friend lists can reload.
 */
package com.android.tztguide.chats.accept;

import android.content.Intent;
import android.net.Uri;

import com.android.tztguide.MyApplication;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.Friend;
import com.android.tztguide.chats.mode.FriendDeteail;
import com.android.tztguide.common.Contents;
import com.android.tztguide.common.UserHelper;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.lzy.okgo.model.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class MyUserInfoProvider implements RongIM.UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String id) {
        return findUserBuyID(id);
    }

    public UserInfo findUserBuyID(final String id) {
        UserInfo userInfo = null;
        // id must be non-null; the system account gets a fixed name and logo without any lookup.
        if (id.equals(Contents.System_ImID)) {
            userInfo = new UserInfo(id, "系统消息", Uri.parse("https://www.vendor.example/htmlWeb/jsCssImg/img/logo1-1.png"));
        } else if (!id.equals(UserHelper.getInstance().getUser().getImUserName()) && !id.equals("rong")) {
            Friend friend = DBManager.getInstance().getFriend(id);
            if (friend != null) {
                // A remark wins over the nickname whenever it is non-null, even if it is empty,
                // since only null is checked.
                userInfo = new UserInfo(id, friend.getImFriendRemark() == null ? friend.getNickName() : friend.getImFriendRemark(), Uri.parse(friend.getUserIcon()));
            } else { //从网络获取
                final Map<String, String> params = new HashMap<>();
                params.put("imUserName", id);
                // The request is asynchronous, so this call still returns null; the name appears
                // only after onSuccess refreshes the cache.
                HttpUtil.Post(Adress.users_detial, params, new JsonCallback<LzyResponse<FriendDeteail>>() {

                    @Override
                    public void onSuccess(Response<LzyResponse<FriendDeteail>> response) {

                        FriendDeteail friend = response.body().responseData;
                        if (friend != null) {
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, friend.getImRemark() == null ? friend.getNickName() : friend.getImRemark(), Uri.parse(friend.getUserIcon())));
                            // Storing the friend means the next lookup of this id is served from
                            // the database without another request.
                            DBManager.getInstance().addFriendorRepleace(friend.toFriend(friend));
                            Intent intent = new Intent();
                            intent.setAction(Contents.RefurshFriend);
                            MyApplication.getInstane().sendBroadcast(intent);
                        }
                    }
                });
            }
        }
        return userInfo;
    }
}
