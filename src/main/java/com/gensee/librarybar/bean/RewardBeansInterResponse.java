/*
 * Response that carries refreshed reward points and a like total inside resultObject. The nested
 * ResultObjectBean keeps rewardBeans as a string and likeTotal as an int. getFormatTotal turns
 * that int into display text through PaTextUtil.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;
import com.gensee.librarybar.httputils.PaTextUtil;

/**
 * 刷新积分的 接口
 */

public class RewardBeansInterResponse extends BaseZhiKuResponse{

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {


        private String rewardBeans;

        private int likeTotal;

        public String getRewardBeans() {
            return rewardBeans;
        }

        public void setRewardBeans(String rewardBeans) {
            this.rewardBeans = rewardBeans;
        }

        public int getLikeTotal() {
            return likeTotal;
        }

        public void setLikeTotal(int likeTotal) {
            this.likeTotal = likeTotal;
        }

        /**
         * Formats the current likeTotal on every call; no result is cached, so a later
         * setLikeTotal shows up right away.
         */
        public String getFormatTotal(){
            return PaTextUtil.getFormatTotal(likeTotal);
        }

    }
}
