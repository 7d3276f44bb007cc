/*
 * Holds the MSDK settings read once from a JSON asset file; MSDKApplication loads it at startup,
 * and the rest of the SDK reads it through one shared instance. Every getter falls back to 0 or an
 * empty string when a key is missing, so an unreadable file looks the same as empty settings.
 */
package com.mirero.msdk.mhelper;

import android.content.Context;

import com.mirero.msdk.util.WDLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取assets中的MSDK配置文件
 */
public class MConfigParamsHelper {

    /**
     * 配置文件名
     */
    private static final String CONFIG_FILE = "msdk_config.json";
    private static MConfigParamsHelper instance;
    /**
     * Starts as an empty object, so the getters answer even before init runs.
     */
    private JSONObject config = new JSONObject();

    public static synchronized MConfigParamsHelper getInstance() {
        if (instance == null) {
            instance = new MConfigParamsHelper();
        }
        return instance;
    }

    /**
     * 读取配置文件，读取失败时配置为空
     */
    public void init(Context context) {
        // Cleared first, so a failed read leaves empty settings rather than an older
        // configuration.
        config = new JSONObject();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // With the \A delimiter, next() returns the whole stream as a single token.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            WDLogUtils.e("读取配置失败 " + CONFIG_FILE, e);
        }
    }

    public int getChannelID() {
        return config.optInt("channel_id");
    }

    public String getSDKName() {
        return config.optString("sdk_name");
    }

    public int getGameID() {
        return config.optInt("game_id");
    }

    public int getMID() {
        return config.optInt("mid");
    }

    public int getPMID() {
        return config.optInt("pmid");
    }

    public String getAgreementData() {
        return config.optString("agreement_data");
    }

    public String getCopyRightData() {
        return config.optString("copyright_data");
    }

    /**
     * 渠道参数（app_id、app_key等）
     */
    public JSONObject getSdkParams() {
        return config.optJSONObject("sdk_params");
    }
}
