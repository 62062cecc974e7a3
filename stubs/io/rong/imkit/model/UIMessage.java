/* Stand-in for the RongCloud IM kit (io.rong.imkit.model), not served by any registry: a message as shown in a list. */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIMessage {
    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getTargetId() {
        return message.getTargetId();
    }
}
