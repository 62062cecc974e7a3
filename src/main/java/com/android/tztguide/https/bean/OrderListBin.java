/*
 * Gson-filled holder for one order row: customer nickname, paid amount, a message, and integer
 * fields for order state, evaluation and stars.
 */
package com.android.tztguide.https.bean;

/**
 * 订单
 */
public class OrderListBin {
    private int id;
    private String orderNo;
    //客户昵称
    private String nickName;
    //实付金额
    private double actualAmount;
    private String msg;
    //订单状态 0 待付款, 1 待评价, 2 已过期, 3 已取消
    private int orderState;
    //是否已评价, 0 未评价
    private int evaluateState;
    //给导购的星级
    private int guideStar;

    public String getNickName() {
        return nickName;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the raw code; values other than the ones listed above come through unchanged.
     */
    public int getOrderState() {
        return orderState;
    }

    public int getEvaluateState() {
        return evaluateState;
    }

    public int getGuideStar() {
        return guideStar;
    }
}
