/*
 * Wraps a single PaUser, stored as personalData, on top of BaseRspBean1.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean1;

public class PaUserRsp extends BaseRspBean1 {

    /**
     * Null until set, so getPersonalData can return null.
     */
    private PaUser personalData;

    public PaUser getPersonalData() {
        return personalData;
    }

    public void setPersonalData(PaUser personalData) {
        this.personalData = personalData;
    }
}
