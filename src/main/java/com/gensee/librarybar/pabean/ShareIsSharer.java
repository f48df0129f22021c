/*
 * Reports which sharing-related permissions are granted: resultObject holds four boolean flags,
 * each with a getter and a setter. As primitive booleans, any flag never set reads as false, and
 * getResultObject returns null until a Share is set.
 */
package com.gensee.librarybar.pabean;

/**
 * 是否含有分享权限及相关权限
 */
public class ShareIsSharer extends BaseLibaryResp {


    Share resultObject;

    public Share getResultObject() {
        return resultObject;
    }

    public void setResultObject(Share resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Inner, not static, so a Share can only be created through an enclosing ShareIsSharer
     * instance.
     */
    public class Share {

        private boolean sharer;
        private boolean excellentExpAuth;
        private boolean topicPublishAuth;
        private boolean paidConsultAuth;

        public boolean isSharer() {
            return sharer;
        }

        public void setSharer(boolean sharer) {
            this.sharer = sharer;
        }

        public boolean isExcellentExpAuth() {
            return excellentExpAuth;
        }

        public void setExcellentExpAuth(boolean excellentExpAuth) {
            this.excellentExpAuth = excellentExpAuth;
        }

        public boolean isTopicPublishAuth() {
            return topicPublishAuth;
        }

        public void setTopicPublishAuth(boolean topicPublishAuth) {
            this.topicPublishAuth = topicPublishAuth;
        }

        public boolean isPaidConsultAuth() {
            return paidConsultAuth;
        }

        public void setPaidConsultAuth(boolean paidConsultAuth) {
            this.paidConsultAuth = paidConsultAuth;
        }
    }
}
