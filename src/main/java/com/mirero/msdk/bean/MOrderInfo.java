/*
 * Wraps the game's pay params so they can be handed to an adapter's pay.
 */
package com.mirero.msdk.bean;

/**
 * 交给渠道适配器的订单
 */
public class MOrderInfo {

    public final MPayParams payParams;

    public MOrderInfo(MPayParams payParams) {
        this.payParams = payParams;
    }
}
