/* Stand-in for the RongCloud IM kit (io.rong.imkit), not served by any registry:
 * the kit's default module with the location and file plugins. */
package io.rong.imkit;

import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    /** 每次返回一个新的可修改列表 */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new DefaultLocationPlugin());
        plugins.add(new FilePlugin());
        return plugins;
    }
}
