/*
 * Plugs the offline endpoints into IMDataProcessBase: fetches call fetchOfflineMessageSync with
 * hasReceiptMsg always true, and receipts call receiptOfflineMessageSync, both through a private
 * IMMessageDataSync built with defaults.
 */
package com.pingan.core.im.syncdata.message;

import com.pingan.core.im.http.HttpResponse;

public class IMOfflineMessageDataProcess extends IMDataProcessBase {

    private IMMessageDataSync messageDataSync;

    public IMOfflineMessageDataProcess() {
        super();
        messageDataSync = new IMMessageDataSync();
    }

    @Override
    protected HttpResponse fetcheMessageSync(String limit, String receiptMsgRandom) {
        return messageDataSync.fetchOfflineMessageSync(limit, receiptMsgRandom,
                true);
    }

    @Override
    protected HttpResponse receiptMessage(String receiptMsgRandom) {
        return messageDataSync.receiptOfflineMessageSync(receiptMsgRandom);
    }
}
