/*
 * Sale states of a good, each with a fixed int code from 0 to 3. SALETIME marks the goods that
 * GoodsCountDown counts down.
 */
package com.gensee.kzkt_mall.activity;

public enum  EnumGoodStatus {
    EXCHANGE(0),//可兑换
    NOEXCHANGE(1),//不可兑换
    SOLDOUT(2),//售罄
    SALETIME(3);//倒计时

    private int value = 0;
    EnumGoodStatus(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
