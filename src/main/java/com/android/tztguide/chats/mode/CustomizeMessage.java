/*
 * Wraps a System_notif as IM message content, turning it into UTF-8 JSON bytes in encode and back
 * again in the byte[] constructor.
 */
package com.android.tztguide.chats.mode;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * 自定义消息: 携带一条系统通知(System_notif), 以 json 编码
 */
public class CustomizeMessage extends MessageContent {

    private static final Gson gson = new Gson();

    private System_notif system_notif;

    public CustomizeMessage(System_notif system_notif) {
        this.system_notif = system_notif;
    }

    //收到消息时由 IM 用消息体解码
    public CustomizeMessage(byte[] data) {
        // Malformed JSON makes Gson throw here; a JSON null yields a null system_notif.
        system_notif = gson.fromJson(new String(data, StandardCharsets.UTF_8), System_notif.class);
    }

    @Override
    public byte[] encode() {
        return gson.toJson(system_notif).getBytes(StandardCharsets.UTF_8);
    }

    public System_notif getSystem_notif() {
        return system_notif;
    }
}
