/* Stand-in for the RongCloud IM kit (io.rong.imlib.model), not served by any registry:
 * message content; subclasses decode themselves in a (byte[]) constructor. */
package io.rong.imlib.model;

/**
 * Not Parcelable here, unlike the real class.
 */
public abstract class MessageContent {
    public abstract byte[] encode();
}
