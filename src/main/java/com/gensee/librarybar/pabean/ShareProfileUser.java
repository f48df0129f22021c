package com.gensee.librarybar.pabean;

/**
 * 分享者个人资料
 */
public class ShareProfileUser extends BaseLibaryResp {
    ShareProfile resultObject;

    public ShareProfile getResultObject() {
        return resultObject;
    }

    public static class ShareProfile {
    }
}
