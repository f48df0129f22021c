/*
 * Holds the reply to a discussion on an experience: resultObject carries a comment total and the
 * reward beans as a string.
 */
package com.gensee.librarybar.pabean;

public class DiscussExperience extends BaseLibaryResp {
    /**
     * Declared static, so it can be built without an enclosing DiscussExperience, unlike most
     * nested beans in this package.
     */
    public static class ResultObjectBean {
        private int commentTotal;
        private String rewardBeans;

        /**
         * An int, so it reads 0 when no value was set.
         */
        public int getCommentTotal() {
            return commentTotal;
        }

        public void setCommentTotal(int commentTotal) {
            this.commentTotal = commentTotal;
        }

        public String getRewardBeans() {
            return rewardBeans;
        }

        public void setRewardBeans(String rewardBeans) {
            this.rewardBeans = rewardBeans;
        }
    }

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }
}
