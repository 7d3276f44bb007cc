/* Stand-in for the channel SDK (outside code): only what SDKguopanAdapter uses. */
package com.flamingo.sdk.access;

public class GPExitResult {

    public int mResultCode;

    public GPExitResult(int code) {
        mResultCode = code;
    }
}
