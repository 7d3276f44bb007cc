/*
 * Application subclass of MSDKApplication that stores itself in the static instance field when
 * created. Each lifecycle override calls the superclass first and then only logs.
 */
package com.quavoza;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.mirero.msdk.MSDKApplication;

/**
 * Application
 */
public class SXDMainApplication extends MSDKApplication {

    /**
     * 日志tag
     */
    private static final String TAG = "SDKDemoApplication";
    /**
     * Set in onCreate, so it stays null until the application has been created.
     */
    public static SXDMainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate, so MSDKApplication's setup has finished before instance
        // is published.
        instance = this;
        Log.d(TAG, "onCreate");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate");
    }
}
