/*
 * Callbacks through which MSDK and the channel adapters report every result to the game. Each
 * failure carries a type that tells whether MSDK itself or the channel failed, plus a code and a
 * message.
 */
package com.mirero.msdk.listener;

import com.mirero.msdk.bean.LoginUserInfo;

/**
 * MSDK回调给游戏的监听
 */
public interface MSDKListener {

    /**
     * 失败类型：MSDK自身（无配置文件、无适配器）
     */
    int TYPE_MSDK = 1;
    /**
     * 失败类型：渠道SDK
     */
    int TYPE_CHANNEL = 2;

    void onInitSuccess(String sdkName);

    void onInitFailed(int type, int code, String msg);

    void onLoginSuccess(String sdkName, LoginUserInfo userBean);

    void onLoginFailed(String platformName, int type, int errCode, String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(int type, int errCode, String errMsg);

    void onPaySuccess();

    void onPayFailed(int type, int errCode, String errMsg);

    void onExitSuccess();

    /**
     * MSDK passes one string here: the opened address, an error message, or the tracking event.
     */
    void onCallExtMethodResult(String methodName, boolean result, Object... object);

    void onExtendResult(int type, String msg);
}
