/* Stand-in for the channel SDK (outside code): only what SDKguopanAdapter uses. */
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPApiFactory {

    private static IGPApi api;

    /** Hands the one instance to the callback at once. */
    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(getGPApi());
    }

    public static synchronized IGPApi getGPApi() {
        if (api == null) {
            api = new LocalGPApi();
        }
        return api;
    }
}
