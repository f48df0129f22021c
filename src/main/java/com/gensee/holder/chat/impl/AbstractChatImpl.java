/*
 * Collects chat messages from updateMessage, which adds each one to chatMsgList under the lock and
 * wakes the worker, starting a new ChatMsgThread when there is none or bRunning is false. The
 * worker loops on handleMsg while bRunning holds. Once the interval has passed, it copies and
 * clears the pending list and hands the copy to MsgQueue outside the lock; otherwise it sleeps 10
 * ms. release stops the loop, drops pending messages, interrupts the worker, and clears and closes
 * MsgQueue.
 */
package com.gensee.holder.chat.impl;

import com.gensee.entity.chat.AbsChatMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Batches chat messages on a worker thread and passes them to MsgQueue at most once every
 * NEW_CHAT_DELAY_TIME ms, so a burst of messages redraws the list once.
 */
public class AbstractChatImpl {
    private final static int NEW_CHAT_DELAY_TIME = 1000;

    private Thread chatMsgThread = null;
    private final AtomicBoolean bRunning = new AtomicBoolean(false);
    /**
     * The lock guarding chatMsgList, and also the signal an idle worker waits on.
     */
    private final Object object = new Object();
    private final List<AbsChatMessage> chatMsgList = new ArrayList<AbsChatMessage>();
    /**
     * Time of the last flush check; 0 lets the first check pass at once.
     */
    private long nStartTime = 0;

    protected void updateMessage(AbsChatMessage message) {
        synchronized (object) {
            chatMsgList.add(message);
            object.notifyAll();
        }
        // After release bRunning is false, so the next message starts a fresh worker.
        if (chatMsgThread == null || !bRunning.get()) {
            bRunning.set(true);
            chatMsgThread = new ChatMsgThread();
            chatMsgThread.start();
        }
    }

    /**
     * Flushes once a second has passed since the last flush; with nothing queued it waits for
     * updateMessage.
     */
    private void handleMsg() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - nStartTime >= NEW_CHAT_DELAY_TIME) {
            // Stamped before the list is checked, so after an idle wait a new message goes out on
            // the next pass without the one-second delay; e.g. idle from T, a message at T+5 s is
            // sent at once.
            nStartTime = currentTime;
            List<AbsChatMessage> msgs = null;
            synchronized (object) {
                if (chatMsgList.size() > 0) {
                    // Copied so MsgQueue gets its own list while updateMessage can keep adding to
                    // chatMsgList.
                    msgs = new ArrayList<AbsChatMessage>(chatMsgList);
                    chatMsgList.clear();
                } else {
                    try {
                        // Waits with the lock released until updateMessage calls notifyAll or
                        // release interrupts the thread; the interrupt is swallowed and the loop
                        // checks bRunning again.
                        object.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (msgs != null) {
                // Passed on outside the lock, so MsgQueue work does not hold up updateMessage.
                MsgQueue.getIns().addMsgList(msgs);
            }
        } else {
            try {
                // Sleeps in 10 ms steps until the interval is up; e.g. after a flush at T the next
                // can happen from T+1000 ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    private class ChatMsgThread extends Thread {
        @Override
        public void run() {
            while (bRunning.get()) {
                handleMsg();
            }
        }
    }

    public void release() {
        bRunning.set(false);
        synchronized (object) {
            chatMsgList.clear();
        }
        if (chatMsgThread != null) {
            chatMsgThread.interrupt();
        }
        MsgQueue.getIns().clear();
        MsgQueue.getIns().closedb();
    }
}
