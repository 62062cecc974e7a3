/*
 * Starts the app process: it stores the Application in a static field for code without a Context,
 * then starts the RongIM kit and the local database. It then registers the user info provider, a
 * connection listener, a message listener, and the custom message type with its list template, and
 * finally swaps the extension module. Every RongIM setter runs after RongIM.init.
 */
package com.android.tztguide;

import android.app.Application;
import android.content.Intent;

import com.android.tztguide.activity.LoginActivity;

import com.android.tztguide.chats.MyExtensionModule;
import com.android.tztguide.chats.accept.MyReceiveMessageListener;
import com.android.tztguide.chats.accept.MyUserInfoProvider;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.ContactMessageItemProvider;
import com.android.tztguide.chats.mode.CustomizeMessage;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * 应用入口：初始化融云、本地数据库和自定义消息
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate assigns it; SPUtils and JsonCallback read it through getInstane.
     */
    private static MyApplication instance;

    public static MyApplication getInstane() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RongIM.init(this);
        DBManager.getInstance().initManager();
        //用户信息提供者、消息监听、自定义消息及其展示模板
        RongIM.setUserInfoProvider(new MyUserInfoProvider(), true);
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled here; every other status is ignored.
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                //账号在其他设备登录：回到登录页并提示
                if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    Intent intent = new Intent(MyApplication.this, LoginActivity.class);
                    intent.putExtra("outherDacik", true);
                    // CLEAR_TASK together with NEW_TASK leaves the login screen alone in a fresh
                    // task; NEW_TASK is also required to start an activity from the Application
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageTemplate(new ContactMessageItemProvider());
        setMyExtensionModule();
    }

    /**
     * 用自己的扩展模块（带“移交用户”插件）替换融云默认的扩展模块
     */
    private void setMyExtensionModule() {
        // instanceof also matches subclasses, and the first match is the one removed. With a null
        // list or no match nothing is unregistered, but MyExtensionModule is still registered next
        // to the existing modules.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
        }
        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
    }
}
