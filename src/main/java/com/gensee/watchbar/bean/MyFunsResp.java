/*
 * List response type extending BaseListRsp whose funsList holds FunsBean entries, each a small
 * record of id, name and image URL strings with direct accessors.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class MyFunsResp extends BaseListRsp {
    private ArrayList<FunsBean> funsList;

    public ArrayList<FunsBean> getFunsList() {
        return funsList;
    }

    public void setFunsList(ArrayList<FunsBean> funsList) {
        this.funsList = funsList;
    }

    /**
     * Non-static inner class, so each FunsBean is tied to an enclosing MyFunsResp instance and is
     * created in code as outer.new FunsBean(); its accessors do no validation.
     */
    public class FunsBean {
        private String funsId;
        private String funsName;
        private String funsImgUrl;

        public String getFunsId() {
            return funsId;
        }

        public void setFunsId(String funsId) {
            this.funsId = funsId;
        }

        public String getFunsName() {
            return funsName;
        }

        public void setFunsName(String funsName) {
            this.funsName = funsName;
        }

        public String getFunsImgUrl() {
            return funsImgUrl;
        }

        public void setFunsImgUrl(String funsImgUrl) {
            this.funsImgUrl = funsImgUrl;
        }
    }

}
