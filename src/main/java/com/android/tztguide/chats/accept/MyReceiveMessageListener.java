package com.android.tztguide.chats.accept;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {


    public MyReceiveMessageListener() {
    }

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left    剩余未拉取消息数目。
     * @return 始终返回 false，交给融云默认处理。
     */
    @Override
    public boolean onReceived(Message message, int left) {
        return false;
    }
}
