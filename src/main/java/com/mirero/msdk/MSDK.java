/*
 * Sits between the game and one channel adapter. init reads the SDK name from the config that was
 * loaded at application start, builds the matching adapter class by reflection and passes the
 * game's listener into it. After that, login, logout, pay, role reports and exit are forwarded to
 * that adapter. Results reach the game through the listener, either from the adapter's after...
 * methods or directly from here (exit without a channel screen, customer service, tracking). One
 * shared instance holds the activity, listener, adapter and float view, so onCreate and init must
 * run before the other calls.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mirero.msdk.baseadapter.BaseAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDLogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏与渠道适配器之间的MSDK入口
 */
public class MSDK {

    /**
     * Returned by the static getVersion, so no instance is needed to read it.
     */
    private static final String VERSION = "1.0.0";
    /**
     * 初始化失败错误码
     */
    private static final int CODE_INIT_FAILED = 13001;
    /**
     * Built lazily by getInstance and shared by every caller, so all fields below are
     * process-wide.
     */
    private static MSDK instance;
    /**
     * Set only by onCreate; onBackPressed depends on it because it gets no activity of its own.
     */
    private Activity activity;
    /**
     * Set at the start of init, even when init then fails; exit, followCustomerService and
     * reportTrackingData answer the game through it.
     */
    private MSDKListener listener;
    /**
     * Set only when init finds and builds an adapter class; login, logout, pay, submitGameData and
     * exit all forward to it.
     */
    private BaseAdapter adapter;
    /**
     * 浮标
     */
    private View floatView;

    /**
     * Synchronized so two threads calling at the same moment cannot each build their own instance.
     */
    public static synchronized MSDK getInstance() {
        if (instance == null) {
            instance = new MSDK();
        }
        return instance;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Dropping floatView makes the next showFloatView build a new view on this activity instead of
     * reusing one attached to an earlier activity.
     */
    public void onCreate(Activity activity, Bundle bundle) {
        this.activity = activity;
        floatView = null;
        WDLogUtils.d("onCreate");
    }

    /**
     * 按配置中的SDK名称创建渠道适配器并初始化
     */
    public void init(Activity activity, MInitParams params, MSDKListener listener) {
        // Stored before any check, so the failure callbacks below and later callbacks from the
        // adapter have a target.
        this.listener = listener;
        // Empty when the config file could not be read or has no sdk_name, because the helper then
        // answers from an empty object.
        String sdkName = MConfigParamsHelper.getInstance().getSDKName();
        if (TextUtils.isEmpty(sdkName)) {
            listener.onInitFailed(MSDKListener.TYPE_MSDK, CODE_INIT_FAILED, "缺少MSDK配置");
            return;
        }
        try {
            // The class name is built from the SDK name: sdk_name Foo loads
            // com.mirero.msdk.adapter.SDKFooAdapter. The class needs a no-argument constructor; a
            // missing class or constructor ends init with a TYPE_MSDK failure.
            adapter = (BaseAdapter) Class.forName("com.mirero.msdk.adapter.SDK" + sdkName + "Adapter")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            WDLogUtils.e("缺少渠道适配器 " + sdkName, e);
            listener.onInitFailed(MSDKListener.TYPE_MSDK, CODE_INIT_FAILED, "缺少渠道适配器 " + sdkName);
            return;
        }
        // Must come before initSDK, because the adapter's after... methods report through this
        // listener.
        adapter.setListener(listener);
        // The base adapter answers false, so the manifest permissions are requested here unless a
        // channel adapter overrides this check.
        if (!adapter.isHandlePermission(activity)) {
            requestPermissions(activity);
        }
        // The init result comes later, through afterInitSDK or afterInitSDKFailed on the adapter.
        adapter.initSDK(activity);
    }

    /**
     * 申请清单中声明的权限
     */
    private void requestPermissions(Activity activity) {
        try {
            // Reads every permission the app's manifest declares; requestedPermissions is null
            // when it declares none.
            String[] permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                // Uses request code 0. The request does not block, so initSDK below runs without
                // waiting for the user's answer.
                activity.requestPermissions(permissions, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            WDLogUtils.e("申请权限失败", e);
        }
    }

    public void login(Activity activity) {
        // The configured SDK name goes along as the platform name.
        adapter.login(activity, MConfigParamsHelper.getInstance().getSDKName());
    }

    public void logout(Activity activity) {
        adapter.logout(activity);
    }

    public void switchAccount(Activity activity) {
        // Logs out and starts a new login straight away, without waiting for the logout answer.
        adapter.logout(activity);
        login(activity);
    }

    public void pay(Activity activity, MPayParams params) {
        // Renames the game's pay params to the keys the adapter reads from jspayargs.
        JSONObject payArgs = new JSONObject();
        try {
            // The double amount becomes text: amt 6.0 gives "6.0". The same text is used for both
            // the current and the original price.
            String price = String.valueOf(params.getAmt());
            payArgs.put("itemName", params.getGoodsName());
            payArgs.put("paymentDes", params.getGoodsDesc());
            payArgs.put("itemPrice", price);
            payArgs.put("itemOrigPrice", price);
            payArgs.put("itemId", params.getGoodsId());
            // Every order buys exactly one item.
            payArgs.put("itemCount", 1);
            payArgs.put("serialNumber", params.getGameOrderNo());
            payArgs.put("reserved", params.getGameExt());
            payArgs.put("playerId", params.getRole_id());
            payArgs.put("playerNickName", params.getRole_name());
            payArgs.put("serverId", params.getServer_id());
            payArgs.put("serverName", params.getServer_name());
            payArgs.put("rate", params.getExchangeGoldRate());
        } catch (JSONException e) {
            // A put failure abandons the order before the adapter is called.
            WDLogUtils.e("支付参数错误", e);
            return;
        }
        // The role is whatever submitGameData stored last, or null if no role has been submitted
        // yet.
        adapter.pay(activity, new MOrderInfo(params), adapter.getGameRoleInfo(), payArgs);
    }

    /**
     * 上报角色数据
     * @param type 数据类型
     * @param json 角色数据json字符串
     */
    public void submitGameData(Activity activity, String type, String json) {
        try {
            // The text must parse as a JSON object. GameRoleInfo reads its fields, and the adapter
            // keeps the result for later payments.
            adapter.submitGameRoleInfo(activity, new GameRoleInfo(type, new JSONObject(json)));
        } catch (JSONException e) {
            // Unparseable role data is logged and dropped, and the adapter is not called.
            WDLogUtils.e("角色数据错误 " + json, e);
        }
    }

    public void exit(Activity activity) {
        // A channel with its own exit screen decides; otherwise the game is told at once that it
        // may exit.
        if (adapter.isShowExitDialog()) {
            adapter.exit(activity);
        } else {
            listener.onExitSuccess();
        }
    }

    public void onBackPressed() {
        // Uses the activity stored by onCreate.
        exit(activity);
    }

    public void showFloatView(Activity activity, boolean show) {
        // Built once per onCreate: a 96 by 96 pixel coloured square pinned to the vertical middle
        // of the start edge of the content area. Later calls only change its visibility.
        if (floatView == null) {
            floatView = new View(activity);
            floatView.setBackgroundColor(Color.rgb(255, 140, 0));
            activity.addContentView(floatView,
                    new FrameLayout.LayoutParams(96, 96, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // GONE rather than INVISIBLE, so the hidden square takes no layout space.
        floatView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开客服页面，url以外的参数拼到地址上
     */
    public void followCustomerService(Activity activity, Map<String, String> map) {
        Uri.Builder builder = Uri.parse(map.get("url")).buildUpon();
        // Parameters are appended in the map's iteration order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!"url".equals(entry.getKey())) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Uri uri = builder.build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // On success the game gets the full address that was opened.
            listener.onCallExtMethodResult("followCustomerService", true, uri.toString());
        } catch (ActivityNotFoundException e) {
            // When no app can view the address, the exception becomes a false result carrying its
            // message instead of a crash.
            listener.onCallExtMethodResult("followCustomerService", false, e.getMessage());
        }
    }

    public void reportTrackingData(Activity activity, String eventName, Map<String, String> params) {
        // Nothing is sent anywhere; the event is only logged and echoed back. For example,
        // level_up with {level=12} gives level_up {"level":"12"}.
        String event = eventName + " " + new JSONObject(params);
        WDLogUtils.d("reportTrackingData " + event);
        listener.onCallExtMethodResult("reportTrackingData", true, event);
    }

    public Context attachBaseContext(Context base) {
        // Returns the base context unchanged.
        return base;
    }

    /**
     * The lifecycle hooks from here down only log their name.
     */
    public void onStart(Activity activity) {
        WDLogUtils.d("onStart");
    }

    public void onRestart(Activity activity) {
        WDLogUtils.d("onRestart");
    }

    public void onStop(Activity activity) {
        WDLogUtils.d("onStop");
    }

    public void onPause(Activity activity) {
        WDLogUtils.d("onPause");
    }

    public void onResume(Activity activity) {
        WDLogUtils.d("onResume");
    }

    public void onDestroy(Activity activity) {
        WDLogUtils.d("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WDLogUtils.d("onActivityResult");
    }

    public void onSaveInstanceState(Bundle outState) {
        WDLogUtils.d("onSaveInstanceState");
    }

    public void onNewIntent(Intent intent) {
        WDLogUtils.d("onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        WDLogUtils.d("onConfigurationChanged");
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        WDLogUtils.d("onWindowFocusChanged");
    }

    /**
     * Only logs; the permissions requested during init are not checked here.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        WDLogUtils.d("onRequestPermissionsResult");
    }
}
