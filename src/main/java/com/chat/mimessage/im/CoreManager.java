package com.chat.mimessage.im;

import android.content.Context;

import com.chat.mimessage.AppConfig;
import com.chat.mimessage.bean.ConfigBean;

/**
 * 即时通讯核心：持有服务端配置
 */
public class CoreManager {
    private static CoreManager instance;

    private final Context context;
    private final CoreStatusListener listener;
    public AppConfig config;

    public CoreManager(Context context, CoreStatusListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        instance = this;
    }

    public static CoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoreManager(context, null);
        }
        return instance;
    }

    public void saveConfigBean(ConfigBean configBean) {
        config = AppConfig.initConfig(configBean);
        if (listener != null) {
            listener.onCoreReady();
        }
    }
}
