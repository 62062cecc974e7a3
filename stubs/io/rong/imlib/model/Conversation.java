/* Stand-in for the RongCloud IM kit (io.rong.imlib.model), not served by any registry:
 * a conversation with its latest message, and the conversation types. */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Returns a Message here, while the real one returns MessageContent.
     */
    public Message getLatestMessage() {
        return latestMessage;
    }

    /** 会话类型；getName() 是会话 Uri 里的路径名（小写） */
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE, PUSH_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
