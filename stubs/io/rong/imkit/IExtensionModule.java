/* Stand-in for the RongCloud IM kit (io.rong.imkit), not served by any registry:
 * an extension module offers the plugins shown under a conversation. */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
