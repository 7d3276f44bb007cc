/*
 * Holds one role report that cannot change after it is built. The constructor copies the known
 * keys out of the game's JSON once, and MSDK hands the object to the adapter, which keeps it for
 * payments.
 */
package com.mirero.msdk.bean;

import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class GameRoleInfo {

    private final String dataType;
    private final String role_id;
    private final String role_name;
    private final int role_level;
    private final int server_id;
    private final String server_name;
    private final String role_partyname;
    private final int role_vip;
    private final String role_balance;
    private final String role_extra;

    /**
     * @param dataType 数据类型
     * @param data 游戏传来的角色数据
     */
    public GameRoleInfo(String dataType, JSONObject data) {
        // The type string is stored as given; it is not checked against any list of types here.
        this.dataType = dataType;
        // Missing keys never throw: text fields become empty strings and number fields become 0.
        // optInt also reads a number sent as text, so "12" gives 12, and optString turns a number
        // such as 50 into "50".
        role_id = data.optString("role_id");
        role_name = data.optString("role_name");
        role_level = data.optInt("role_level");
        server_id = data.optInt("server_id");
        server_name = data.optString("server_name");
        role_partyname = data.optString("role_partyname");
        role_vip = data.optInt("role_vip");
        role_balance = data.optString("role_balance");
        role_extra = data.optString("role_extra");
    }

    public String getDataType() {
        return dataType;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public int getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_partyname() {
        return role_partyname;
    }

    public int getRole_vip() {
        return role_vip;
    }

    public String getRole_balance() {
        return role_balance;
    }

    public String getRole_extra() {
        return role_extra;
    }
}
