/* Stand-in for the RongCloud IM kit (io.rong.imkit), not served by any registry:
 * the bar under a conversation, one button per plugin of the registered extension modules. */
package io.rong.imkit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 按会话类型列出所有扩展模块的插件，点击交给插件处理 */
    public void setConversation(final Fragment fragment, Conversation.ConversationType type) {
        removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                TextView button = new TextView(getContext());
                button.setText(plugin.obtainTitle(getContext()));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                button.setGravity(Gravity.CENTER);
                button.setPadding(padding, padding, padding, padding);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(fragment, RongExtension.this);
                    }
                });
                addView(button);
            }
        }
    }
}
