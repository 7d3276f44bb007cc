/* Stand-in for the channel SDK (outside code): only what SDKguopanAdapter uses. */
package com.flamingo.sdk.access;

public interface IGPUserObsv {
    void onFinish(GPUserResult mGPUserResult);
}
