/*
 * Wraps a single focus count in resultObject, read through getResultObject().getFocusNum(); the
 * count is 0 and resultObject null when never set.
 */
package com.gensee.librarybar.pabean;

public class SpecialFollow extends BaseLibaryResp {

    private SpecialFollowBean resultObject;

    public SpecialFollowBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(SpecialFollowBean resultObject) {
        this.resultObject = resultObject;
    }

    public class SpecialFollowBean {

        private int focusNum;

        public int getFocusNum() {
            return focusNum;
        }

        public void setFocusNum(int focusNum) {
            this.focusNum = focusNum;
        }
    }
}
