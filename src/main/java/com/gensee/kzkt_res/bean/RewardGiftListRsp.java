/*
 * Response listing the reward gifts. The list may be null, and GiftPagerDialog treats null as an
 * empty list.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.util.ArrayList;

/**
 * 打赏礼物列表
 */
public class RewardGiftListRsp extends BaseRspBean {
    private ArrayList<RewardGift> giftList;

    public ArrayList<RewardGift> getGiftList() {
        return giftList;
    }
}
