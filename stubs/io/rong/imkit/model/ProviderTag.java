/* Stand-in for the RongCloud IM kit (io.rong.imkit.model), not served by any registry:
 * names the message content class that a template draws. */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showProgress() default true;

    boolean showReadState() default false;

    boolean centerInHorizontal() default false;

    boolean showSummaryWithName() default true;

    boolean showPortrait() default true;
}
