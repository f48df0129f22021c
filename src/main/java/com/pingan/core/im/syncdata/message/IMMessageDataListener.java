/*
 * Hooks that IMDataProcessBase calls during a fetch run: at start, after each HTTP response (a
 * non-null return replaces it), after parsing (true takes over packet handling) and at stop. The
 * nested abstract adapter keeps the defaults for the middle two and turns start and stop into
 * status callbacks.
 */
package com.pingan.core.im.syncdata.message;

import com.pingan.core.im.http.HttpResponse;

public interface IMMessageDataListener{

    void onStartFetchMessage( IMDataProcessBase listenerBase);

    HttpResponse onHttpFetchMessage( IMDataProcessBase listenerBase, HttpResponse response);

    boolean onHandleFetchMessage( IMDataProcessBase listenerBase, MessageReult reult);

    void onStopFetchMessage( IMDataProcessBase listenerBase);


    /**
     * At start the status is START_MSG_STATUS; at stop it is whatever fetchMessage left when its
     * loop ended, STOP or ERROR.
     */
    public static abstract class IMMessageOfflineListene implements IMMessageDataListener {
        public void onStartFetchMessage( IMDataProcessBase listenerBase){
            onStartFetchOfflineMessage( listenerBase.getfMsgStatus());
        }

        public HttpResponse onHttpFetchMessage( IMDataProcessBase listenerBase, HttpResponse response){
            return null;
        }

        public boolean onHandleFetchMessage( IMDataProcessBase listenerBase, MessageReult reult){
            return false;
        }

        public void onStopFetchMessage( IMDataProcessBase listenerBase){
            onStopFetchOfflineMessage( listenerBase.getfMsgStatus());
        }

        public abstract void onStartFetchOfflineMessage( IMDataProcessBase.FetchMessageStatus status);
        public abstract void onStopFetchOfflineMessage( IMDataProcessBase.FetchMessageStatus status);

    }
}
