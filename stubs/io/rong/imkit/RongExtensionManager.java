/* Stand-in for the RongCloud IM kit (io.rong.imkit), not served by any registry: the registered extension modules. */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static RongExtensionManager sInstance = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    /** RongIM.init 调用：只留默认扩展模块 */
    static void init() {
        sInstance = new RongExtensionManager();
    }

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
