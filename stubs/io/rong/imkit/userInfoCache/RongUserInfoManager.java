/* Stand-in for the RongCloud IM kit (io.rong.imkit.userInfoCache), not served by any registry:
 * the user info cache in memory, filled by refreshUserInfoCache and by the app's UserInfoProvider. */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {
    private static RongUserInfoManager sInstance = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;
    private UserInfo currentUserInfo;

    public static void init() {
        sInstance = new RongUserInfoManager();
    }

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    /** 先查缓存，没有就问 UserInfoProvider（需要时缓存它的回答） */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo userInfo = cache.get(userId);
        if (userInfo == null && provider != null) {
            userInfo = provider.getUserInfo(userId);
            if (userInfo != null && cacheProvided) {
                cache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    /** 放入缓存，并让打开着的会话界面刷新名字 */
    public void setUserInfo(UserInfo userInfo) {
        cache.put(userInfo.getUserId(), userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) {
            setUserInfo(userInfo);
        }
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }
}
