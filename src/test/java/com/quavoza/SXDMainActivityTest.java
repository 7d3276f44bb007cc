/*
 * Drives SXDMainActivity under Robolectric the way the game would, and checks each answer the game
 * receives by reading log lines tagged UnityPlayer. Where a step gives no answer, it checks the
 * MSDK log lines instead. useChannel swaps the channel SDK's API object by reflection; tests
 * override single methods to capture what the app sends or to force channel results, and
 * restoreChannel resets the object after each test. Expected names and ids come from the config
 * packaged with the app, so they must match that file.
 */
package com.quavoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.flamingo.sdk.access.LocalGPApi;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDMD5;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/**
 * Each job as the Unity game drives it: a call on SXDMainActivity, the answer read from UnityPlayer's log.
 */
@RunWith(RobolectricTestRunner.class)
public class SXDMainActivityTest {

    /** Hands the app this channel SDK instead of the stand-in's own instance; null restores the stand-in. */
    private static void useChannel(IGPApi api) throws Exception {
        // Writes the factory's private static api field directly, so the next launch wires the app
        // to the given object; the field name must match the one the factory declares.
        Field field = GPApiFactory.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(null, api);
    }

    @After
    public void restoreChannel() throws Exception {
        // Runs after every test, so a swapped channel object never carries over into the next one.
        useChannel(null);
    }

    private static SXDMainActivity launch() {
        // setup takes the activity through create, start and resume, so the init answer is already
        // in the log when launch returns, as initReachesGame expects.
        return Robolectric.buildActivity(SXDMainActivity.class).setup().get();
    }

    /** The messages the game received, each "method message". */
    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        // Each game message is logged with an SDKManager prefix, which is cut off here:
        // "SDKManager OnInitSuccess x" becomes "OnInitSuccess x".
        for (LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg.substring("SDKManager ".length()));
        }
        return messages;
    }

    private static String last() {
        List<String> messages = messages();
        // Throws if the game has received no message yet.
        return messages.get(messages.size() - 1);
    }

    private static JSONObject lastJson(String method) throws Exception {
        String message = last();
        // Fails and shows the actual message when the last answer came from another method.
        // Otherwise it parses everything after the method name and one space as a JSON object.
        assertTrue(message, message.startsWith(method + " "));
        return new JSONObject(message.substring(method.length() + 1));
    }

    private static boolean logged(String msg) {
        // Needs an exact match against MSDK-tagged lines; used where the app only logs an outcome.
        return ShadowLog.getLogsForTag("MSDK").stream().anyMatch(item -> item.msg.equals(msg));
    }

    private static void pay(SXDMainActivity activity) {
        // One fixed order that payReachesChannelAndAnswersUnpaid checks field by field on the
        // channel side: the price text "6.00" arrives as 6.0 and the rate 10 as mRate.
        activity.pay("order-1", "gem60", "6.00", "60 gems", "a bag of gems", 10, 1, "r1", "Hero", "12", "s1",
                "Server 1", "ext");
    }

    @Test
    public void initReachesGame() {
        launch();
        // Init success carries the configured SDK name.
        assertEquals("OnInitSuccess guopan", last());
    }

    @Test
    public void initFailsWithoutAppId() throws Exception {
        // Blanks app_id in the shared config before launch, so the adapter's init sees an empty
        // id.
        MConfigParamsHelper.getInstance().getSdkParams().put("app_id", "");
        launch();
        JSONObject failed = lastJson("OnInitFailed");
        // The type is TYPE_CHANNEL, although the code 13001 equals MSDK's own init failure code.
        assertEquals(MSDKListener.TYPE_CHANNEL, failed.getInt("type"));
        assertEquals(13001, failed.getInt("code"));
        assertEquals("初始化配置错误", failed.getString("msg"));
    }

    /** A channel factory whose callback delivers no instance. */
    @Implements(GPApiFactory.class)
    public static class ShadowEmptyFactory {
        /**
         * Replaces the factory's getter so its callback receives null instead of an API object.
         */
        @Implementation
        protected static void getGPApiForMarshmellow(Activity activity, Callback callback) {
            callback.onCallBack(null);
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the channel SDK package, so the shadow can
     * take effect.
     */
    @Test
    @Config(shadows = ShadowEmptyFactory.class, instrumentedPackages = "com.flamingo.sdk.access")
    public void initFailsWhenChannelGivesNoInstance() throws Exception {
        launch();
        // Only the code is checked; the type and the message are left open.
        assertEquals(13001, lastJson("OnInitFailed").getInt("code"));
    }

    @Test
    public void loginReachesGame() throws Exception {
        launch().login();
        JSONObject user = lastJson("OnLoginSuccess");
        assertEquals("guopan", user.getString("platformName"));
        // The game's openId and token must equal what the channel API reports for the current
        // login.
        assertEquals(GPApiFactory.getGPApi().getLoginUin(), user.getString("openId"));
        assertEquals(GPApiFactory.getGPApi().getLoginToken(), user.getString("token"));
        // Guards against both sides being empty, which would let the equality checks pass
        // trivially.
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void loginAfterLogoutTakesReLogin() throws Exception {
        SXDMainActivity activity = launch();
        activity.login();
        String token = lastJson("OnLoginSuccess").getString("token");
        activity.logout();
        // A logout answer carries no payload, which is why a space follows the method name.
        assertEquals("OnLogoutSuccess ", last());
        // A first login must not take the re-login path.
        assertFalse(logged("guo pan relogin"));
        activity.login();
        assertNotEquals(token, lastJson("OnLoginSuccess").getString("token"));
        // After a logout, login must take the re-login path and get a new token.
        assertTrue(logged("guo pan relogin"));
    }

    @Test
    public void logoutRaisedByChannelReachesGame() throws Exception {
        // One-slot array, so the anonymous subclass can hand the observer out of its override.
        IGPSDKInnerEventObserver[] observer = new IGPSDKInnerEventObserver[1];
        useChannel(new LocalGPApi() {
            @Override
            public void setSDKInnerEventObserver(IGPSDKInnerEventObserver innerEventObserver) {
                observer[0] = innerEventObserver;
            }
        });
        SXDMainActivity activity = launch();
        // Simulates the channel logging the player out by itself. The app must pass this on as
        // OnLogoutSuccess and treat the next login as a re-login.
        observer[0].onSdkLogout();
        assertEquals("OnLogoutSuccess ", last());
        activity.login();
        assertTrue(logged("guo pan relogin"));
    }

    @Test
    public void switchAccountLogsOutThenIn() throws Exception {
        SXDMainActivity activity = launch();
        activity.login();
        String token = lastJson("OnLoginSuccess").getString("token");
        activity.switchAccount();
        List<String> messages = messages();
        // The logout answer must arrive just before the new login answer.
        assertEquals("OnLogoutSuccess ", messages.get(messages.size() - 2));
        assertNotEquals(token, lastJson("OnLoginSuccess").getString("token"));
    }

    @Test
    public void loginRefusedByChannelReachesGame() throws Exception {
        useChannel(new LocalGPApi() {
            @Override
            public void login(Context context, IGPUserObsv obsv) {
                // Finishes the login at once with result code 1; the app must answer OnLoginFailed
                // with its own code 13003.
                obsv.onFinish(new GPUserResult(1));
            }
        });
        launch().login();
        JSONObject failed = lastJson("OnLoginFailed");
        assertEquals("guopan", failed.getString("platformName"));
        assertEquals(MSDKListener.TYPE_CHANNEL, failed.getInt("type"));
        assertEquals(13003, failed.getInt("errCode"));
    }

    @Test
    public void payReachesChannelAndAnswersUnpaid() throws Exception {
        GPSDKGamePayment[] bought = new GPSDKGamePayment[1];
        useChannel(new LocalGPApi() {
            @Override
            public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
                bought[0] = payment;
                // Records the payment, then calls the default buy so the default channel behaviour
                // answers the order; the app must report that answer as OnPayFailed with code
                // 13006.
                super.buy(payment, obsv);
            }
        });
        SXDMainActivity activity = launch();
        activity.login();
        pay(activity);
        assertEquals(13006, lastJson("OnPayFailed").getInt("errCode"));
        GPSDKGamePayment payment = bought[0];
        // Both prices arrive as floats and are compared with zero tolerance.
        assertEquals(6.0f, payment.mItemPrice, 0f);
        assertEquals(6.0f, payment.mItemOrigPrice, 0f);
        assertEquals("60 gems", payment.mItemName);
        assertEquals("a bag of gems", payment.mPaymentDes);
        assertEquals("gem60", payment.mItemId);
        assertEquals(1, payment.mItemCount);
        assertEquals("order-1", payment.mSerialNumber);
        assertEquals("ext", payment.mReserved);
        assertEquals("r1", payment.mPlayerId);
        assertEquals("Hero", payment.mPlayerNickName);
        assertEquals("s1", payment.mServerId);
        assertEquals("Server 1", payment.mServerName);
        assertEquals(10, payment.mRate);
        // The channel must receive the same activity that started the payment.
        assertSame(activity, payment.mCurrentActivity);
    }

    @Test
    public void paidAndFailedAnswersReachGame() throws Exception {
        // Changeable holder, so the same override can answer 0 first and 1000 afterwards.
        int[] answer = {0};
        useChannel(new LocalGPApi() {
            @Override
            public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
                obsv.onPayFinish(new GPPayResult(answer[0]));
            }
        });
        SXDMainActivity activity = launch();
        // Pays without logging in first, so the order is forwarded whatever the login state.
        pay(activity);
        assertEquals("OnPaySuccess ", last());
        // A result code of 1000 must become OnPayFailed with code 13007.
        answer[0] = 1000;
        pay(activity);
        assertEquals(13007, lastJson("OnPayFailed").getInt("errCode"));
    }

    @Test
    public void signStringAndDigest() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("role_id", "r1");
        data.put("openid", "");
        data.put("amt", 6.0);
        // The expected string leaves out the empty openid and ends every pair with &.
        assertEquals("amt=6.0&role_id=r1&", SXDMainActivity.createSignString(data));
        // Known digests of an ASCII text and a non-ASCII text; the second checks the UTF-8
        // encoding.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", WDMD5.stringToMD5("abc"));
        assertEquals("26b59f528b4b08dd102bf93025145179", WDMD5.stringToMD5("支付"));
    }

    @Test
    public void roleDataReachesChannelByType() throws Exception {
        List<GPSDKPlayerInfo> uploads = new ArrayList<>();
        useChannel(new LocalGPApi() {
            @Override
            public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv) {
                uploads.add(playerInfo);
                super.uploadPlayerInfo(playerInfo, obsv);
            }
        });
        SXDMainActivity activity = launch();
        String role = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":12,\"server_id\":3,"
                + "\"server_name\":\"S3\",\"role_partyname\":\"Guild\",\"role_vip\":2,\"role_balance\":\"50\","
                + "\"role_extra\":\"x\"}";
        // Five types are submitted, but only four reach the channel, because levelUp is not passed
        // on. The broken JSON after the loop is dropped as well.
        for (String type : new String[] {"enterGame", "roleCreate", "roleUplevel", "exitGame", "levelUp"}) {
            activity.submitGameData(type, role);
        }
        activity.submitGameData("enterGame", "{not json");
        assertEquals(4, uploads.size());
        // The channel type codes expected for enterGame, roleCreate, roleUplevel and exitGame, in
        // submission order.
        int[] types = {100, 102, 101, 103};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], uploads.get(i).mType);
        }
        GPSDKPlayerInfo info = uploads.get(0);
        // Numbers from the role JSON reach the channel as text: role_level 12 becomes "12" and
        // server_id 3 becomes "3".
        assertEquals("12", info.mGameLevel);
        assertEquals("r1", info.mPlayerId);
        assertEquals("Hero", info.mPlayerNickName);
        assertEquals("3", info.mServerId);
        assertEquals("S3", info.mServerName);
        assertEquals("Guild", info.mPartyName);
        assertEquals("2", info.mGameVipLevel);
        assertEquals("50", info.mBalance);
        assertEquals("x", info.mExt);
        // The outcome of the channel's upload callback is only logged, so the log line is the
        // evidence.
        assertTrue(logged("channel 上报角色成功"));
    }

    @Test
    public void backKeyExitsGame() {
        SXDMainActivity activity = launch();
        // Vetoes System.exit so the exit becomes a catchable exception carrying the status;
        // checkPermission is left empty so nothing else is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The back press goes through the default channel exit, which the app must end by
            // finishing the activity and exiting with status 0.
            activity.onBackPressed();
            fail("the game did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally, so the veto never outlives this test.
            System.setSecurityManager(null);
        }
        // finish must have run before the exit attempt.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedExitScreenKeepsGame() throws Exception {
        useChannel(new LocalGPApi() {
            @Override
            public void exit(IGPExitObsv obsv) {
                // Answers exit with result code 7; the app must treat this as a closed exit
                // screen, log it and keep the activity running.
                obsv.onExitFinish(new GPExitResult(7));
            }
        });
        SXDMainActivity activity = launch();
        activity.exit();
        assertFalse(activity.isFinishing());
        assertTrue(logged("点击关闭窗口"));
    }

    @Test
    public void gettersReturnSettings() {
        SXDMainActivity activity = launch();
        // Values come from the config file packaged with the app, plus MSDK's version constant.
        assertEquals(1001, activity.getChannelID());
        assertEquals("guopan", activity.getSDKName());
        assertEquals(2002, activity.getGameID());
        assertEquals(3003, activity.getMID());
        assertEquals(4004, activity.getPMID());
        assertEquals("Sample user agreement", activity.getAgreementData());
        assertEquals("Sample copyright notice", activity.getCopyRightData());
        assertEquals("1.0.0", activity.getVersion());
    }

    @Test
    public void floatViewShowsAndHides() {
        SXDMainActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        activity.showFloatView(true);
        // The float view is the last child added to the content frame.
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        activity.showFloatView(false);
        // Hiding changes the same view rather than adding another one.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void customerServiceOpensUrlWithRole() throws Exception {
        SXDMainActivity activity = launch();
        // The arguments are role id, server id, type and base url, which become the roleId,
        // serverId and type query parameters.
        activity.followCustomerService("r1", "s1", "1", "https://example.com/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        // Stripping the query must give back the base url exactly, and url itself must not become
        // a parameter.
        assertEquals("https://example.com/help", uri.buildUpon().clearQuery().build().toString());
        assertEquals("r1", uri.getQueryParameter("roleId"));
        assertEquals("s1", uri.getQueryParameter("serverId"));
        assertEquals("1", uri.getQueryParameter("type"));
        assertNull(uri.getQueryParameter("url"));
        JSONObject answer = lastJson("OnCallExtMethodResult");
        assertEquals("followCustomerService", answer.getString("methodName"));
        assertTrue(answer.getBoolean("state"));
        // The result in the answer repeats the full opened address.
        assertEquals(uri.toString(), answer.getString("result"));
    }

    @Test
    public void trackingReportAnswersGame() throws Exception {
        // Sends an event name and one key/value pair; the answer and the MSDK log both show them
        // as the name followed by JSON.
        launch().reportTrackingData("level_up", "level", "12");
        JSONObject answer = lastJson("OnCallExtMethodResult");
        assertEquals("reportTrackingData", answer.getString("methodName"));
        assertTrue(answer.getBoolean("state"));
        assertEquals("level_up {\"level\":\"12\"}", answer.getString("result"));
        assertTrue(logged("reportTrackingData level_up {\"level\":\"12\"}"));
    }
}
