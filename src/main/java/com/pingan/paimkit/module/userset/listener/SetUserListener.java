package com.pingan.paimkit.module.userset.listener;

import com.pingan.paimkit.module.userset.bean.InfoUpdateResultBean;

/**
 * 本人资料修改结果
 */
public interface SetUserListener {

    /** 修改的资料项；ALL 为整体同步 */
    enum UserSetType {
        NICK_NAME, SEX, REGION, SIGNATURE, MOBILE_PHONE, REAL_NAME, ALBUMURL, ALL
    }

    void onSetUserResult(UserSetType userSetType, InfoUpdateResultBean infoUpdateResultBean);
}
