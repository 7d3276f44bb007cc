/* Stand-in for the channel SDK (outside code): only what SDKguopanAdapter uses. */
package com.flamingo.sdk.access;

public class GPPayResult {

    public int mErrCode;

    public GPPayResult(int code) {
        mErrCode = code;
    }
}
