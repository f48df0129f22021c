/*
 * Reply to reqStopChat; it carries only a status flag, which is false until set.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class StopChatRsp extends BaseRspBean {

    boolean status ;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
