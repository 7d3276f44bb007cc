/* Stand-in for the channel SDK (outside code): only what SDKguopanAdapter uses. */
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {

    public int mResultCode;

    public GPUploadPlayerInfoResult(int code) {
        mResultCode = code;
    }
}
