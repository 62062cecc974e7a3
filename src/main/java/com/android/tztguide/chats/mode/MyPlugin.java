/*
 * Adds a transfer-user button to the conversation extension panel. On click it reads the
 * conversation's target id and asks RongIM whether that user is blacklisted. It then either
 * refuses with a toast, treating a blacklisted user as already transferred, or opens
 * TransfeUserrActivity with the id.
 */
package com.android.tztguide.chats.mode;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.tztguide.MyApplication;
import com.android.tztguide.R;
import com.android.tztguide.activity.ConversationActivity;
import com.android.tztguide.activity.TransfeUserrActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;

public class MyPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.zhuandaogou);
    }

    @Override
    public String obtainTitle(Context context) {
        return "移交用户";
    }

    @Override
    public void onClick(final Fragment fragment, RongExtension rongExtension) {
        // The host activity must be a ConversationActivity, otherwise this cast throws
        // ClassCastException.
        ConversationActivity  conversationActivity = (ConversationActivity) fragment.getActivity();
        final  String id =conversationActivity.getTargetId();

        RongIM.getInstance().getBlacklistStatus(id, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {

                // Only IN_BLACK_LIST blocks the transfer; any other status opens the transfer
                // screen.
                if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST){
                    Toast.makeText(MyApplication.getInstane(),"您已将对方转交其他导购,不能再次转交",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(fragment.getActivity(), TransfeUserrActivity.class);
                    intent.putExtra("id",id);
                    // Started through the fragment with request code 111, so the result is
                    // delivered back to the fragment.
                    fragment.startActivityForResult(intent, 111);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
