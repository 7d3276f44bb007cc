/* Stand-in for the channel SDK (outside code): only what SDKguopanAdapter uses. */
package com.flamingo.sdk.access;

public class GPSDKInitResult {

    public int mInitErrCode;

    public GPSDKInitResult(int code) {
        mInitErrCode = code;
    }
}
