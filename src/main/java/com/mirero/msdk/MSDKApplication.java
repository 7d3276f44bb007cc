/*
 * Loads the MSDK config when the app process starts, before any activity calls MSDK.init.
 */
package com.mirero.msdk;

import android.app.Application;

import com.mirero.msdk.mhelper.MConfigParamsHelper;

/**
 * MSDK的Application，启动时读取配置
 */
public class MSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MConfigParamsHelper.getInstance().init(this);
    }
}
