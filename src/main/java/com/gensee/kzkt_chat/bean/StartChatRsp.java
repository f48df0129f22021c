/*
 * Reply to reqStartChat, holding a status flag and the recordId of the new chat; reqStopChat later
 * takes a recordId to end a chat.
 */
package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class StartChatRsp extends BaseRspBean {

    private String recordId;
    private boolean status;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
