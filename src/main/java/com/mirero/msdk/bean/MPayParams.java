/*
 * The game fills this holder through setters before MSDK.pay. pay copies most fields into the
 * adapter's JSON pay arguments and also wraps the whole object in an MOrderInfo.
 */
package com.mirero.msdk.bean;

/**
 * 支付参数
 */
public class MPayParams {

    /**
     * String fields start as null. MSDK.pay puts them into a JSONObject, where a null value leaves
     * the key out. gameExt travels as the reserved key.
     */
    private String gameExt;
    /**
     * The game's own order number, sent to the adapter as serialNumber.
     */
    private String gameOrderNo;
    /**
     * Sent as itemId, while goodsName and goodsDesc become itemName and paymentDes.
     */
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    /**
     * Sent to the adapter under the rate key.
     */
    private int exchangeGoldRate;
    private int payType;
    /**
     * The order amount as a double. MSDK.pay sends it as text, so 6.0 becomes "6.0".
     */
    private double amt;
    /**
     * Role fields are plain text here, unlike GameRoleInfo, where level and server id are numbers.
     */
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;
    private String game_sign;

    public String getGameExt() {
        return gameExt;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setGame_sign(String game_sign) {
        this.game_sign = game_sign;
    }
}
