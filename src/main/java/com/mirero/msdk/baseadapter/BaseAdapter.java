/*
 * Base for channel adapters. MSDK hands it the game's listener, and subclasses implement init,
 * login, logout, pay and exit against their channel. They report back through the protected
 * after... methods, which add the configured SDK name and the TYPE_CHANNEL failure type before
 * calling the listener. The class also keeps the last submitted role so MSDK can attach it to
 * payments, and it reads channel settings from the shared config.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道适配器基类：渠道SDK的结果经after...方法回调给MSDKListener
 */
public abstract class BaseAdapter {

    /**
     * Null until setListener runs; the after... methods expect MSDK.init to have set it.
     */
    private MSDKListener listener;
    /**
     * 最近一次上报的角色，支付时使用
     */
    private GameRoleInfo gameRoleInfo;

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity, String platformName);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity payActivity, MOrderInfo orderinfo, GameRoleInfo gameroleinfo, JSONObject jspayargs);

    public abstract void exit(Activity activity);

    /**
     * 渠道是否有自己的退出界面
     */
    public boolean isShowExitDialog() {
        // False means MSDK answers exit itself and never calls exit here.
        return false;
    }

    /**
     * 渠道是否自己处理权限申请
     */
    public boolean isHandlePermission(Activity activity) {
        // False means MSDK requests the manifest permissions before calling initSDK.
        return false;
    }

    /**
     * Only stores the role. A subclass that overrides this without calling super leaves payments
     * using an older role.
     */
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameroleinfo) {
        gameRoleInfo = gameroleinfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public void setListener(MSDKListener listener) {
        this.listener = listener;
    }

    public String getSdkParam(String key) {
        // Reads from the sdk_params object in the config; a key that object lacks gives an empty
        // string.
        return MConfigParamsHelper.getInstance().getSdkParams().optString(key);
    }

    /**
     * 渠道登录结果（game_uin、token）转为登录用户信息，渠道不提供用户名和平台uid
     */
    public static LoginUserInfo getApiLoginAccount(HashMap<String, String> map) {
        // game_uin becomes the uid and token becomes the access token. p_uid and userName are left
        // empty, and a key missing from the map gives null.
        return new LoginUserInfo(map.get("game_uin"), "", "", map.get("token"));
    }

    private String getSDKName() {
        return MConfigParamsHelper.getInstance().getSDKName();
    }

    protected void afterInitSDK() {
        // Reports the SDK name from the config, not a value from the channel.
        listener.onInitSuccess(getSDKName());
    }

    protected void afterInitSDKFailed(int code, String msg) {
        listener.onInitFailed(MSDKListener.TYPE_CHANNEL, code, msg);
    }

    protected void afterLoginSDK(LoginUserInfo userInfo) {
        listener.onLoginSuccess(getSDKName(), userInfo);
    }

    protected void afterLoginSDKFailed(int code, String msg) {
        // A login failure names the configured SDK as its platform and always has the type
        // TYPE_CHANNEL.
        listener.onLoginFailed(getSDKName(), MSDKListener.TYPE_CHANNEL, code, msg);
    }

    protected void afterLogoutSDK() {
        listener.onLogoutSuccess();
    }

    protected void afterPaySDK() {
        listener.onPaySuccess();
    }

    protected void afterPaySDKFailed(int code, String msg) {
        listener.onPayFailed(MSDKListener.TYPE_CHANNEL, code, msg);
    }

    protected void afterExitSDK() {
        listener.onExitSuccess();
    }
}
