/*
 * Plugs the online endpoints into IMDataProcessBase: fetches call fetchOnlineMessageSync and
 * receipts call receiptOnlineMessageSync, both through a private IMMessageDataSync built with the
 * default transport and body builder.
 */
package com.pingan.core.im.syncdata.message;

import com.pingan.core.im.http.HttpResponse;

public class IMOnlineMessageDataProcess extends IMDataProcessBase {

    private IMMessageDataSync messageDataSync;

    public IMOnlineMessageDataProcess() {
        super();
        messageDataSync = new IMMessageDataSync();
    }

    @Override
    protected HttpResponse fetcheMessageSync(String limit, String receiptMsgRandom) {
        return messageDataSync.fetchOnlineMessageSync(limit, receiptMsgRandom);
    }

    @Override
    protected HttpResponse receiptMessage(String receiptMsgRandom) {
        return messageDataSync.receiptOnlineMessageSync(receiptMsgRandom);
    }
}
