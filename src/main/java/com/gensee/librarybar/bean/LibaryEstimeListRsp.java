/*
 * List response that adds a rewardBeans string and nests another LibaryEstimeListRsp under data,
 * so values can sit at either level.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

public class LibaryEstimeListRsp extends BaseListRsp{

   private String rewardBeans;

    public String getRewardBeans() {
        return rewardBeans;
    }

    public void setRewardBeans(String rewardBeans) {
        this.rewardBeans = rewardBeans;
    }

    /**
     * Same type as the outer response; stays null until set.
     */
    private LibaryEstimeListRsp data;

    public LibaryEstimeListRsp getData() {
        return data;
    }

    public void setData(LibaryEstimeListRsp data) {
        this.data = data;
    }
}
