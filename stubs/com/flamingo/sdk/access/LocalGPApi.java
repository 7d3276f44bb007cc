/*
 * Stand-in for the channel SDK (outside code): signs in a local account on this device and answers every
 * purchase unpaid (cancelled); there is no switch to paid. The exit screen answers that the player left.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;

public class LocalGPApi implements IGPApi {

    private final String accountUin = String.valueOf(10000000 + new Random().nextInt(90000000));
    private String loginUin;
    private String loginToken;

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
    }

    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        boolean configured = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        obsv.onInitFinish(new GPSDKInitResult(configured ? 0 : 2));
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        loginUin = accountUin;
        loginToken = UUID.randomUUID().toString();
        obsv.onFinish(new GPUserResult(0));
    }

    @Override
    public void reLogin(Activity activity, IGPUserObsv obsv) {
        login(activity, obsv);
    }

    @Override
    public String getLoginUin() {
        return loginUin;
    }

    @Override
    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public void logout() {
        loginUin = null;
        loginToken = null;
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        obsv.onPayFinish(new GPPayResult(4));
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
        obsv.onUploadFinish(new GPUploadPlayerInfoResult(0));
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        obsv.onExitFinish(new GPExitResult(1));
    }
}
