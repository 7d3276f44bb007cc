/*
 * Holds a login result that cannot change once built; adapters create it and the listener hands it
 * to the game. BaseAdapter.getApiLoginAccount fills only the uid and the access token.
 */
package com.mirero.msdk.bean;

/**
 * 登录用户信息
 */
public class LoginUserInfo {

    private final String uid;
    private final String p_uid;
    private final String userName;
    private final String accessToken;

    /**
     * Values are stored as given, null included.
     */
    public LoginUserInfo(String uid, String p_uid, String userName, String accessToken) {
        this.uid = uid;
        this.p_uid = p_uid;
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getP_uid() {
        return p_uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
