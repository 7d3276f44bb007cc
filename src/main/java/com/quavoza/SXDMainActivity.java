/*
 * Connects a Unity game to the MSDK SDK. The activity starts the SDK in onCreate, passes the
 * Android lifecycle and system callbacks on to the MSDK singleton, and offers public wrappers for
 * login, payment, logout, data reporting and config lookups. Results arrive later through the
 * single listener field. Its callbacks pack their arguments into JSON strings and send them to the
 * Unity GameObject named by UNITY_GAME_OBJECT, with one method name per event. The uid field is
 * state shared between them: onLoginSuccess sets it, and getGameSign reads it as openid. If pay
 * runs before any successful login, uid is still empty and openid is left out of the signature.
 */
package com.quavoza;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.mirero.msdk.MSDK;
import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDMD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity
 */
public class SXDMainActivity extends UnityPlayerActivity {

    /**
     * 日志tag
     */
    private static final String TAG = "SXDMainActivity";
    /**
     * unity 接收消息的GameObject
     */
    private static final String UNITY_GAME_OBJECT = "SDKManager";
    /**
     * 主Activity
     */
    private static SXDMainActivity thisActivity;
    /**
     * 用户唯一ID
     */
    private String uid = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this instance in the static thisActivity, which onExitSuccess later uses to finish
        // the activity; the SDK's own onCreate hook runs before init is requested.
        thisActivity = this;
        MSDK.getInstance().onCreate(this, bundle);

        //初始化SDK
        initSDK();
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        try {
            //初始化MSDK
            MInitParams params = new MInitParams();
            // params is passed freshly constructed with no fields set. init reports its outcome
            // only through listener, so onInitSuccess or onInitFailed is where Unity learns the
            // result.
            MSDK.getInstance().init(this, params, listener);
        } catch (Exception e) {
            // An exception thrown synchronously by init is only logged; no message reaches Unity
            // in that case, so the game gets neither an init-success nor an init-failure callback.
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * MSDK初始化监听回调
     */
    private MSDKListener listener = new MSDKListener() {

        /**
         * 初始化成功
         * @param sdkName 初始化信息
         */
        @Override
        public void onInitSuccess(String sdkName) {
            Log.d(TAG, "初始化结果：\n初始化成功 -> " + sdkName);

            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnInitSuccess", sdkName);
        }

        /**
         * 初始化失败
         * @param type 失败的类型
         * @param code 错误码值
         * @param msg 错误信息
         */
        @Override
        public void onInitFailed(int type, int code, String msg) {
            Log.d(TAG, "初始化结果：\n初始化失败 -> " + msg);

            JSONObject param = new JSONObject();
            // A JSONException from put is only printed, so Unity still receives whatever keys were
            // added before the failure; if put failed on msg, for example, the payload would hold
            // only type and code.
            try {
                param.put("type", type);
                param.put("code", code);
                param.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnInitFailed", param.toString());
        }

        /**
         * 登录成功
         * @param sdkName 渠道名称
         * @param userBean 登录用户信息
         */
        @Override
        public void onLoginSuccess(String sdkName, LoginUserInfo userBean) {
            // Stored so that a later pay call can sign the order with it under the openid key.
            uid = userBean.getUid();
            Log.d(TAG, "登录结果：\n登录成功 -> " + sdkName
                    + "\nuid -> " + userBean.getUid()
                    + "\npuid -> " + userBean.getP_uid()
                    + "\nuserName -> " + userBean.getUserName());

            JSONObject param = new JSONObject();
            try {
                // Unity receives the platform uid under the key openId, next to puid, the access
                // token and the user name, as one JSON string.
                param.put("platformName", sdkName);
                param.put("openId", userBean.getUid());
                param.put("puid", userBean.getP_uid());
                param.put("token", userBean.getAccessToken());
                param.put("userName", userBean.getUserName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnLoginSuccess", param.toString());
        }

        /**
         * 登录失败
         * @param platformName 渠道名称
         * @param type 失败的类型
         * @param errCode 错误码值
         * @param errMsg 错误信息
         */
        @Override
        public void onLoginFailed(String platformName, int type, int errCode, String errMsg) {
            JSONObject param = new JSONObject();
            try {
                // Failure payloads here and in the logout and pay callbacks use the keys errCode
                // and errMsg, while onInitFailed uses code and msg, so Unity handlers must read
                // different keys for each event.
                param.put("platformName", platformName);
                param.put("type", type);
                param.put("errCode", errCode);
                param.put("errMsg", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnLoginFailed", param.toString());

            Log.d(TAG, "登录结果：\n登录失败 -> " + platformName
                    + "\ntype -> " + type
                    + "\nerrCode -> " + errCode
                    + "\nerrMsg -> " + errMsg);
        }

        /**
         * 登出成功
         */
        @Override
        public void onLogoutSuccess() {
            // The payload is an empty string. uid is not cleared here, so it keeps the last
            // logged-in user's value until the next onLoginSuccess.
            Log.d(TAG, "注销结果");
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnLogoutSuccess", "");
        }

        /**
         * 登出失败
         * @param type 失败的类型
         * @param errCode 错误码值
         * @param errMsg 错误信息
         */
        @Override
        public void onLogoutFailed(int type, int errCode, String errMsg) {
            Log.d(TAG, "注销结果：\n注销失败 -> " + type
                    + "\nerrCode -> " + errCode
                    + "\nerrMsg -> " + errMsg);

            JSONObject param = new JSONObject();
            try {
                param.put("type", type);
                param.put("errCode", errCode);
                param.put("errMsg", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnLogoutFailed", param.toString());
        }

        /**
         * 支付成功
         */
        @Override
        public void onPaySuccess() {
            Log.d(TAG, "支付结果：\n支付成功");
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnPaySuccess", "");
        }

        /**
         * 支付失败
         * @param type 失败的类型
         * @param errCode 错误码值
         * @param errMsg 错误信息
         */
        @Override
        public void onPayFailed(int type, int errCode, String errMsg) {
            Log.d(TAG, "支付结果：\n支付失败 -> " + type
                    + "\nerrCode -> " + errCode
                    + "\nerrMsg -> " + errMsg);

            JSONObject param = new JSONObject();
            try {
                param.put("type", type);
                param.put("errCode", errCode);
                param.put("errMsg", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnPayFailed", param.toString());
        }

        /**
         * 退出成功
         */
        @Override
        public void onExitSuccess() {
            Log.d(TAG, "退出游戏结果：\n退出成功");

            // Finishing the activity and then calling System.exit(0) ends the whole process. No
            // message is sent to Unity for this event, so the game gets no chance to react.
            thisActivity.finish();
            System.exit(0);
        }

        /**
         * 调用自定义扩展接口的回调
         * @param methodName 方法名称
         * @param result 调用结果
         * @param object 额外参数
         */
        @Override
        public void onCallExtMethodResult(String methodName, boolean result, Object ...object) {
            // Only the first element of the extra arguments is read, through toString, both for
            // the log line and for the result key; the boolean result is sent under the key state.
            Log.d(TAG, "onCallExtMethodResult：methodName=" + methodName
                    + ",msg=" + result
                    + ",result=" + object[0].toString());

            JSONObject param = new JSONObject();
            try {
                param.put("methodName", methodName);
                param.put("state", result);
                param.put("result", object[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnCallExtMethodResult", param.toString());
        }

        /**
         * 自定义扩展接口的回调
         */
        @Override
        public void onExtendResult(final int type, final String msg) {
            Log.d(TAG, "ExtendResult：type=" + type + ",msg=" + msg);

            // The payload carries the type code and message unchanged, so any meaning of the type
            // values is left to the Unity handler.
            JSONObject param = new JSONObject();
            try {
                param.put("type", type);
                param.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 向unity发送消息
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnExtendResult", param.toString());
        }
    };

    /**
     * 生命周期
     */
    @Override
    protected void onStart() {
        // Each lifecycle override from here to onDestroy calls super first and then the matching
        // MSDK hook, so the SDK sees the event after the base activity has handled it.
        super.onStart();
        MSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MSDK.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MSDK.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MSDK.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MSDK.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are left to the base activity and have no SDK hook; back presses reach the
        // SDK separately through onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity's default back handling does not run here, and what
        // Back does is left entirely to MSDK.
        MSDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike the other hooks, the SDK is told about the new configuration before super runs.
        MSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by MSDK, not newBase itself, becomes the activity's base context,
        // so resource and service lookups through this activity go through whatever MSDK returned.
        Context context = MSDK.getInstance().attachBaseContext(newBase);
        super.attachBaseContext(context);
    }

    /**
     * 窗口焦点变化
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 获取Android端渠道Id号
     */
    public int getChannelID() {
        // This getter and the ones below only read values from the MConfigParamsHelper singleton
        // or MSDK; none of them read uid or depend on the listener.
        return MConfigParamsHelper.getInstance().getChannelID();
    }

    /**
     * 渠道SDK名称
     */
    public String getSDKName() {
        return MConfigParamsHelper.getInstance().getSDKName();
    }

    /**
     * 游戏ID
     */
    public int getGameID() {
        return MConfigParamsHelper.getInstance().getGameID();
    }

    /**
     * 获取mid
     */
    public int getMID() {
        return MConfigParamsHelper.getInstance().getMID();
    }

    /**
     * 获取pmid
     */
    public int getPMID() {
        return MConfigParamsHelper.getInstance().getPMID();
    }

    /**
     * 获取协议数据
     */
    public String getAgreementData() {
        return MConfigParamsHelper.getInstance().getAgreementData();
    }

    /**
     * 获取版权数据
     */
    public String getCopyRightData() {
        return MConfigParamsHelper.getInstance().getCopyRightData();
    }

    /**
     * 获取MSDK版本
     */
    public String getVersion() {
        return MSDK.getVersion();
    }

    /**
     * 游戏登录接口
     */
    public void login() {
        // Returns at once; the outcome arrives later through onLoginSuccess or onLoginFailed, and
        // success also sets uid for payments.
        MSDK.getInstance().login(SXDMainActivity.this);
    }

    /**
     * 退出
     */
    public void exit() {
        // If the SDK reports success through onExitSuccess, the activity is finished and the
        // process exits.
        MSDK.getInstance().exit(SXDMainActivity.this);
    }

    /**
     * 数据传递接口
     * @param type 数据类型
     * @param jsonMessage 数据json字符串
     */
    public void submitGameData(String type, String jsonMessage) {
        // type and jsonMessage are passed through unchanged; this wrapper does not parse or check
        // the JSON.
        MSDK.getInstance().submitGameData(SXDMainActivity.this, type, jsonMessage);
    }

    /**
     * 游戏支付接口
     */
    public void pay(String game_order_no, String goodsId, String goodsPrice, String goodsName, String goodsDesc,
                    int proportion, int payType, String roleId, String roleName, String roleLevel,
                    String serverId, String serverName,
                    String extraData) {
        MPayParams payParams = new MPayParams();

        payParams.setGameExt(extraData);
        payParams.setGameOrderNo(game_order_no);
        payParams.setGoodsId(goodsId);
        payParams.setGoodsName(goodsName);
        payParams.setGoodsDesc(goodsDesc);
        payParams.setExchangeGoldRate(proportion);
        payParams.setPayType(payType);

        // goodsPrice must be a numeric string: "6.00" becomes 6.0, while an empty or non-numeric
        // string makes Double.parseDouble throw before any SDK call, and that exception reaches
        // the caller.
        payParams.setAmt(Double.parseDouble(goodsPrice));
        payParams.setRole_id(roleId);
        payParams.setRole_name(roleName);
        payParams.setRole_level(roleLevel);
        payParams.setServer_id(serverId);
        payParams.setServer_name(serverName);
        // 支付签名
        payParams.setGame_sign(getGameSign(payParams));

        // The pay result comes back asynchronously through onPaySuccess or onPayFailed.
        MSDK.getInstance().pay(SXDMainActivity.this, payParams);
    }

    /**
     * 是否显示浮标接口
     * @param isShow true：显示浮标，false：隐藏浮标
     */
    public void showFloatView(boolean isShow) {
        MSDK.getInstance().showFloatView(SXDMainActivity.this, isShow);
    }

    /**
     * 切换账号接口
     */
    public void switchAccount() {
        MSDK.getInstance().switchAccount(SXDMainActivity.this);
    }

    /**
     * 登出接口
     */
    public void logout() {
        MSDK.getInstance().logout(SXDMainActivity.this);
    }

    /**
     * 数据上报接口
     * @param eventName 自定义的接入数据类型
     * @param eventKey 自定义的参数
     * @param eventStr 与参数对应的内容
     */
    public void reportTrackingData(String eventName, String eventKey, String eventStr) {
        Map<String, String> params = new HashMap<>();
        // Each call sends exactly one key/value pair; to report several parameters under one
        // eventName, the caller must make several calls.
        params.put(eventKey, eventStr);
        MSDK.getInstance().reportTrackingData(SXDMainActivity.this, eventName, params); //MSDK自定义数据上报
    }

    /**
     * 客服接口
     * @param roleId 角色Id
     * @param serverId 区服Id
     * @param way 启动的方式
     * @param url H5客服界面地址
     */
    public void followCustomerService(String roleId, String serverId, String way, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("serverId", serverId);
        // The launch mode argument way is sent under the key type.
        map.put("type", way);
        map.put("url", url);
        MSDK.getInstance().followCustomerService(SXDMainActivity.this, map);
    }

    private String getGameSign(MPayParams payParams) {

        // Collects the eleven payment fields plus uid as openid, so twelve keys in all.
        // createSignString turns them into a sorted key=value& string, and the key constant is
        // appended before MD5 hashing.
        HashMap<String, Object> maps = new HashMap<>();

        maps.put("game_ext", payParams.getGameExt());
        maps.put("game_order_no", payParams.getGameOrderNo());
        maps.put("goods_id", payParams.getGoodsId());
        maps.put("goods_name", payParams.getGoodsName());
        maps.put("goods_desc", payParams.getGoodsDesc());
        maps.put("amt", payParams.getAmt());
        maps.put("role_id", payParams.getRole_id());
        maps.put("role_name", payParams.getRole_name());
        maps.put("role_level", payParams.getRole_level());
        maps.put("server_id", payParams.getServer_id());
        maps.put("server_name", payParams.getServer_name());
        maps.put("openid", uid);

        // For example, if only goods_id "g1" and openid "u1" are non-empty, the hashed input is
        // "goods_id=g1&openid=u1&" followed directly by the key constant, with the trailing
        // ampersand kept.
        return WDMD5.stringToMD5(createSignString(maps) + "YOUR_SIGN_KEY");
    }

    /**
     * 按键名排序拼接 key=value& 形式的签名串，跳过空值
     */
    public static String createSignString(HashMap<String, Object> data) {
        // Keys are copied out so they can be sorted; HashMap iteration order is unspecified, and
        // the signature needs a fixed order.
        List<String> items = new ArrayList<>();

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            items.add(entry.getKey());
        }

        // Natural String order compares UTF-16 code units, so "amt" comes before "game_ext", and
        // "goods_desc" before "goods_id" because 'd' < 'i'.
        Collections.sort(items);

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {
            String key = items.get(i);
            // A null value and a value whose string form is empty are both skipped, with no key
            // and no '=' written. For example, {a="1", b="", c=null} yields "a=1&".
            String value = data.get(key) == null ? "" : String.valueOf(data.get(key));
            if (!TextUtils.isEmpty(value)) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }
        // The result ends with '&' whenever at least one pair was written, and is the empty string
        // when every value was null or empty.
        return sb.toString();
    }
}
