/*
 * Adapts the IGPApi channel SDK to the BaseAdapter contract. Each overridden entry point forwards
 * to IGPApi, then turns the SDK's asynchronous result codes into the base class's success and
 * failure callbacks. initSDK must finish first, because it stores the IGPApi instance in mIGPApi,
 * and login, logout, pay and role upload all use that instance. The isReLogin flag is shared by
 * logout, the SDK's inner logout observer and login, and it chooses between a fresh login and
 * reLogin. A result code that no switch handles produces no callback at all.
 */
package com.mirero.msdk.adapter;

import android.app.Activity;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.mirero.msdk.baseadapter.BaseAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKguopanAdapter extends BaseAdapter {

    /**
     * Set to true by an explicit logout or by a logout the SDK raises itself, so the next login
     * goes through reLogin instead of login. It starts false, so the first login is a plain one.
     */
    private boolean isReLogin = false;
    /**
     * Delivered asynchronously by GPApiFactory in doInit and null until that callback runs, so
     * every other method depends on initSDK having completed.
     */
    private IGPApi mIGPApi;

    @Override
    public void initSDK(final Activity activity) {
        doInit(activity);
    }

    private void doInit(final Activity activity){
        // The instance arrives in the callback rather than as a return value, so all setup
        // continues inside it: logging is turned off and onCreate is forwarded before the init
        // request is sent.
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi result) {
                mIGPApi = result;
                if (mIGPApi != null) {
                    mIGPApi.setLogOpen(false);
                    mIGPApi.onCreate(activity);
                }
                sdkInitLogic(activity);
            }
        });
    }

    private void sdkInitLogic(Activity activity) {
        // Reports init failure with code 13001 instead of continuing when the factory callback
        // delivered no instance.
        if(mIGPApi == null){
            afterInitSDKFailed(13001,"初始化失败 mIGPApi为空");
            return;
        }
        // SDK内部登出事件
        mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
            @Override
            public void onSdkLogout() {
                isReLogin = true;
                afterLogoutSDK();
            }

            @Override
            public void onSdkSwitchAccount() {

            }
        });
        // Credentials come from the adapter's configured parameters under the keys app_id and
        // app_key and are passed unchanged to initSdk.
        String strAppId = getSdkParam("app_id");
        String strAppKey = getSdkParam("app_key");

        // 初始化sdk，结果在onInitFinish回调中返回
        mIGPApi.initSdk(activity, strAppId, strAppKey, new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(GPSDKInitResult result) {
                // All three failure codes share error code 13001 and differ only in their message;
                // any code other than 0 to 3 leaves initialization unreported.
                switch( result.mInitErrCode){
                    case 2:
                        //  初始化配置错误
                        afterInitSDKFailed(13001,"初始化配置错误");
                        break;
                    case 3:
                        // 需要强制更新
                        afterInitSDKFailed(13001,"游戏需要更新");
                        break;
                    case 1:
                        //  初始化网络错误
                        afterInitSDKFailed(13001,"初始化网络错误");
                        break;
                    case 0:
                        //  初始化成功
                        afterInitSDK();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void login(Activity activity, String platformName) {
        // A first login, or one after a successful login with no logout in between, uses login
        // with the application context. After any logout, reLogin is used with the activity
        // itself.
        if (!isReLogin) {
            WDLogUtils.d("guo pan login");
            mIGPApi.login(activity.getApplicationContext(), new IGPUserObsv() {
                @Override
                public void onFinish(GPUserResult mGPUserResult) {
                    switch (mGPUserResult.mErrCode) {
                        case 0: {
                            // 登录成功
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            // Uid and token are read back from the factory's instance after
                            // success and stored under game_uin and token.
                            // BaseAdapter.getApiLoginAccount turns that map into the account
                            // handed to afterLoginSDK.
                            hashMap.put("game_uin", GPApiFactory.getGPApi().getLoginUin());
                            hashMap.put("token", GPApiFactory.getGPApi().getLoginToken());
                            afterLoginSDK(BaseAdapter.getApiLoginAccount(hashMap));
                        }
                        break;
                        case 1: {
                            // 登录失败
                            afterLoginSDKFailed(13003, "登录失败");
                        }
                        break;
                        default:
                            break;
                    }
                }

            });
            isReLogin = false;

        } else {
            WDLogUtils.d("guo pan relogin");
            // Mirrors the login branch's result handling: code 0 reports the account, 1 reports
            // failure 13003, and other codes are dropped.
            GPApiFactory.getGPApi().reLogin(activity, new IGPUserObsv() {
                @Override
                public void onFinish(GPUserResult mGPUserResult) {
                    switch (mGPUserResult.mErrCode) {
                        case 0: {
                            // 登录成功
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("game_uin", GPApiFactory.getGPApi().getLoginUin());
                            hashMap.put("token", GPApiFactory.getGPApi().getLoginToken());
                            afterLoginSDK(BaseAdapter.getApiLoginAccount(hashMap));
                        }
                        break;
                        case 1: {
                            // 登录失败
                            afterLoginSDKFailed(13003, "登录失败");
                        }
                        break;
                        default:
                            break;
                    }
                }

            });
        }
    }

    @Override
    public void logout(Activity activity) {
        // Reports logout immediately without waiting for any SDK result; setting isReLogin routes
        // the next login through reLogin.
        mIGPApi.logout();
        isReLogin = true;
        afterLogoutSDK();
    }

    @Override
    public void pay(Activity payActivity, MOrderInfo orderinfo, GameRoleInfo gameroleinfo, JSONObject jspayargs) {
        GPSDKGamePayment gpPayment = new GPSDKGamePayment();
        // Every payment field is read from jspayargs, not from orderinfo or gameroleinfo, so the
        // caller must fill those keys. A missing text key becomes an empty string through
        // optString and a missing int key becomes 0 through optInt.
        gpPayment.mItemName = jspayargs.optString("itemName");
        gpPayment.mPaymentDes = jspayargs.optString("paymentDes");
        // itemPrice and itemOrigPrice must be numeric text, so "6.00" becomes 6.0f; otherwise
        // parseFloat throws before buy is ever called.
        gpPayment.mItemPrice = Float.parseFloat(jspayargs.optString("itemPrice"));
        gpPayment.mItemOrigPrice = Float.parseFloat(jspayargs.optString("itemOrigPrice"));
        gpPayment.mItemId = jspayargs.optString("itemId");
        gpPayment.mItemCount = jspayargs.optInt("itemCount");
        gpPayment.mSerialNumber = jspayargs.optString("serialNumber");
        gpPayment.mCurrentActivity = payActivity;
        gpPayment.mReserved = jspayargs.optString("reserved");
        gpPayment.mPlayerId = jspayargs.optString("playerId");
        gpPayment.mPlayerNickName = jspayargs.optString("playerNickName");
        gpPayment.mServerId = jspayargs.optString("serverId");
        gpPayment.mServerName = jspayargs.optString("serverName");
        gpPayment.mRate = jspayargs.optInt("rate");

        mIGPApi.buy(gpPayment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult payResult) {
                // Only codes 0, 4 and 1000 reach the base class, as success, cancel (13006) and
                // other error (13007); any other code gives the caller no result.
                switch (payResult.mErrCode) {
                    case 0: {
                        // 支付成功
                        afterPaySDK();
                    }
                    break;
                    case 4: {
                        // 支付取消
                        afterPaySDKFailed(13006,"支付取消");

                    }
                    break;
                    case 1000: {
                        // 其他错误
                        afterPaySDKFailed(13007,"支付失败");
                        WDLogUtils.d("其他错误");
                    }
                    break;

                    default:
                        break;
                }
            }

        });
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    @Override
    public boolean isHandlePermission(Activity activity) {
        return true;
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameroleinfo) {
        super.submitGameRoleInfo(activity,gameroleinfo);
        // Maps the base class's dataType strings to the SDK's upload type: roleUplevel gives 101
        // and exitGame gives 103. An unlisted value keeps 0 and nothing is uploaded, though super
        // has already run.
        int type = 0;
        if (gameroleinfo.getDataType().equals("enterGame")) {
            type = 100;
        } else if (gameroleinfo.getDataType().equals("roleCreate")) {
            type = 102;
        } else if (gameroleinfo.getDataType().equals("roleUplevel")) {
            type = 101;
        } else if (gameroleinfo.getDataType().equals("exitGame")) {
            type = 103;
        }
        if(type != 0){
            onSubmitGameRoleInfo(gameroleinfo, type);
        }
    }

    // 游戏信息上报
    private void onSubmitGameRoleInfo(GameRoleInfo gameroleinfo, int type) {
        // Copies role fields into the SDK's player info, converting level, server id and VIP level
        // to strings with String.valueOf. The upload result is only logged and never reported to
        // the base class.
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        playerInfo.mType = type;
        playerInfo.mGameLevel = String.valueOf(gameroleinfo.getRole_level()); // 游戏等级
        playerInfo.mPlayerId = gameroleinfo.getRole_id(); // player id
        playerInfo.mPlayerNickName = gameroleinfo.getRole_name(); // player name
        playerInfo.mServerId = String.valueOf(gameroleinfo.getServer_id()); // server id
        playerInfo.mServerName = gameroleinfo.getServer_name(); // server name
        playerInfo.mPartyName = gameroleinfo.getRole_partyname(); // player party name

        playerInfo.mGameVipLevel = String.valueOf(gameroleinfo.getRole_vip());
        playerInfo.mBalance = gameroleinfo.getRole_balance();
        playerInfo.mExt = gameroleinfo.getRole_extra(); // 扩展信息字段

        mIGPApi.uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(
                    GPUploadPlayerInfoResult uploadPlayerInfoResult) {

                switch (uploadPlayerInfoResult.mResultCode) {
                    case 0:
                        WDLogUtils.d("channel 上报角色成功");
                        break;
                    case 1:
                        WDLogUtils.d("channel 上报角色失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // Uses the factory's instance rather than mIGPApi. Only result 1 calls afterExitSDK;
        // closing the window (7) or an exit screen error (6) only logs, and the game keeps
        // running.
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult exitResult) {
                switch (exitResult.mResultCode) {
                    case 7:
                        // 点击关闭窗口
                        WDLogUtils.d("点击关闭窗口");
                        break;
                    case 1:
                        // 退出
                        afterExitSDK();
                        break;
                    case 6:
                        // 游戏打开退出界面错误时
                        WDLogUtils.d("打开退出界面错误");
                        break;
                    default:
                        break;
                }

            }
        });
    }

}
