/*
 * Invitation response that adds public getters for resultCode and resultMsg, both inherited from
 * BaseLibaryResp, beside the nested Satus flag.
 */
package com.gensee.librarybar.pabean;

/**
 * 邀请结果：resultObject.status 为 true 表示本次邀请已发出
 */
public class InvitationSatus extends BaseLibaryResp {
    Satus resultObject;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public Satus getResultObject() {
        return resultObject;
    }

    public static class Satus {
        boolean status;

        /**
         * Defaults to false when the field is never set.
         */
        public boolean isStatus() {
            return status;
        }
    }
}
