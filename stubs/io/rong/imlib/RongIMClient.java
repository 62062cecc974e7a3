/* Stand-in for the RongCloud IM kit (io.rong.imlib), not served by any registry:
 * an in-memory client (connection, conversations, blacklist, message types), callbacks on the main Looper. */
package io.rong.imlib;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps all state in this process's memory, with no server or database, so nothing outlasts init()
 * or the process; the real client talks to the RongCloud service and stores messages locally.
 */
public class RongIMClient {
    private static RongIMClient sInstance = new RongIMClient();

    /** 会话：键为 类型/目标id，按最后一条消息的先后排列（最新的在最后） */
    private final LinkedHashMap<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Set<Class<? extends MessageContent>> messageTypes = new HashSet<>();
    private final DataSetObservable changes = new DataSetObservable();
    private OnReceiveMessageListener receiveMessageListener;
    /** 连接状态监听；替身没有第二台设备，状态只由扮演 IM 服务器的一方报告 */
    private ConnectionStatusListener connectionStatusListener;
    private String currentUserId;
    private int lastMessageId;

    private RongIMClient() {
        messageTypes.add(InformationNotificationMessage.class);
    }

    /** 重新开始：清空内存中的全部状态（每次应用启动调用一次） */
    public static void init() {
        sInstance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** token 形如 用户id:签名；空 token 或不含用户id 的 token 视为错误 */
    public static void connect(String token, final ConnectCallback callback) {
        // The real client has the RongCloud server check the token, but here nothing is checked:
        // the user id is the text before the last colon, so "u1:abc" gives "u1".
        final int end = token == null ? -1 : token.lastIndexOf(':');
        if (end <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        final String userId = token.substring(0, end);
        sInstance.currentUserId = userId;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(userId);
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        sInstance.messageTypes.add(type);
    }

    /**
     * The listener is stored but never called, since no message ever arrives here; the real client
     * calls it for each received message.
     */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sInstance.receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sInstance.connectionStatusListener = listener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** 断开连接：会话和黑名单留在内存里 */
    public void logout() {
        currentUserId = null;
    }

    /** 在本地会话里插入一条消息；已注册的消息类型先编码再解码，和真实收发一样 */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, final ResultCallback<Message> callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            postError(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        MessageContent stored = decode(content);
        final Message message;
        synchronized (conversations) {
            String key = type.getName() + "/" + targetId;
            List<Message> messages = conversations.remove(key);
            if (messages == null) {
                messages = new ArrayList<>();
            }
            message = new Message(++lastMessageId, type, targetId, senderUserId, stored, System.currentTimeMillis());
            messages.add(message);
            conversations.put(key, messages);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                changes.notifyChanged();
            }
        });
    }

    private MessageContent decode(MessageContent content) {
        Class<? extends MessageContent> type = content.getClass();
        if (!messageTypes.contains(type)) {
            return content;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("无法解码消息 " + type.getName(), e);
        }
    }

    /** 全部会话，最新的在前，每个会话带最后一条消息 */
    public List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>();
        synchronized (conversations) {
            for (List<Message> messages : conversations.values()) {
                Message latest = messages.get(messages.size() - 1);
                result.add(0, new Conversation(latest.getConversationType(), latest.getTargetId(), latest));
            }
        }
        return result;
    }

    /** 某个会话的全部消息，按时间先后 */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        synchronized (conversations) {
            List<Message> messages = conversations.get(type.getName() + "/" + targetId);
            return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
        }
    }

    /**
     * The blacklist is only an in-memory set here, while the real client keeps it on the server.
     */
    public void addToBlacklist(final String userId, final OperationCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                });
            }
            return;
        }
        synchronized (blacklist) {
            blacklist.add(userId);
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public void getBlacklistStatus(String userId, final ResultCallback<BlacklistStatus> callback) {
        if (TextUtils.isEmpty(userId)) {
            postError(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        final BlacklistStatus status;
        synchronized (blacklist) {
            status = blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(status);
            }
        });
    }

    /** 会话或用户信息变化时通知打开着的列表和聊天界面（在主线程） */
    public void registerObserver(DataSetObserver observer) {
        changes.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        changes.unregisterObserver(observer);
    }

    public void notifyChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                changes.notifyChanged();
            }
        });
    }

    private static void postError(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Only one error code exists here; the real enum has many.
     */
    public enum ErrorCode {
        PARAMETER_ERROR(33003);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /**
         * Only one status exists here; the real enum also has connected, connecting and other
         * states.
         */
        enum ConnectionStatus {
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
