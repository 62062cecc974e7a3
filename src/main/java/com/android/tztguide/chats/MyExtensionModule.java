/*
 * Adjusts the chat input panel's plugins for each conversation type by taking the default list,
 * removing file plugins from it and appending a custom MyPlugin.
 */
package com.android.tztguide.chats;

import com.android.tztguide.chats.mode.MyPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {
        private DefaultLocationPlugin mDefaultLocationPlugin;
        private MyPlugin mMyPlugin;
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);

        // A fresh MyPlugin is built on every call and overwrites the field, so the field holds the
        // instance from the latest list.
        mMyPlugin = new MyPlugin();
            // Drop the file plugin and append the user transfer plugin instead
            for (int i = 0; i < pluginModules.size(); i++) {
                IPluginModule iPluginModule = pluginModules.get(i);
                if (iPluginModule instanceof FilePlugin)
                    pluginModules.remove(i);
            }
        // Appended after the loop, so it comes after all the remaining default plugins.
        pluginModules.add(mMyPlugin);

        return pluginModules;
    }
}
