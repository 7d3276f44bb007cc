/* Stand-in for the channel SDK (outside code): only what SDKguopanAdapter uses. */
package com.flamingo.sdk.access;

public class GPUserResult {

    public int mErrCode;

    public GPUserResult(int code) {
        mErrCode = code;
    }
}
