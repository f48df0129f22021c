/*
 * Buffers incoming question-and-answer messages and hands them to the QaMsgQueue singleton in
 * batches from a background thread. addMsg appends under the list lock, starts the worker when
 * none is running and wakes it through the shared monitor. The worker loop calls handleMsg, which
 * flushes the buffer into the queue at most once per NEW_QA_DELAY_TIME milliseconds, waits on the
 * monitor when the buffer is empty, and otherwise sleeps 10 ms. release stops the loop and empties
 * the queue.
 */
package com.gensee.holder.qa.impl;

import com.gensee.entity.qa.RtQaMsg;
import com.gensee.utils.GenseeLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AbstractQaImpl {
	/**
	 * Minimum gap in milliseconds between two flushes.
	 */
	private final static int NEW_QA_DELAY_TIME = 1000;

	private Thread qaMsgThread = null;
	private AtomicBoolean bRunning = new AtomicBoolean(false);
	private Object object = new Object();
	private Object objQaList = new Object();
	private long nStartTime = 0;

	private List<RtQaMsg> qaMsgList = new ArrayList<RtQaMsg>();

	public void addMsg(RtQaMsg qaMsg) {
		addQaMsg(qaMsg);

		// A fresh worker is created whenever bRunning is false, so the first addMsg after release
		// starts a new thread.
		if (qaMsgThread == null || !bRunning.get()) {
			bRunning.set(true);
			qaMsgThread = new QaMsgThread();
			qaMsgThread.start();
		}

		synchronized (object) {
			object.notifyAll();
		}
	}

	private void addQaMsg(RtQaMsg qaMsg) {
		synchronized (objQaList) {
			qaMsgList.add(qaMsg);
		}
	}

	private List<RtQaMsg> getAndClearMsgs() {
		List<RtQaMsg> qaMsgs = null;

		synchronized (objQaList) {
			// The copy is taken before clearing, so the caller owns a snapshot while new messages
			// keep arriving in the emptied list.
			qaMsgs = new ArrayList<RtQaMsg>(qaMsgList);
			qaMsgList.clear();
		}

		return qaMsgs == null ? new ArrayList<RtQaMsg>() : qaMsgs;
	}

	private void handleMsg() {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// For example, with the last flush at 5000 and now 5600, 600 < 1000, so the thread sleeps
		// 10 ms and the buffer keeps growing.
		if ((currentTime - nStartTime) >= NEW_QA_DELAY_TIME) {
			nStartTime = currentTime;
			List<RtQaMsg> qaMsgs = null;
			synchronized (object) {
				int nCount = qaMsgList.size();
				GenseeLog.d("QaImpl", "handleMsg qa nCount = " + nCount);
				if (nCount > 0) {
					qaMsgs = getAndClearMsgs();
				} else {
					try {
						// Returns after addMsg notifies or on interrupt; nStartTime has already
						// been advanced, so the next flush still waits a full interval.
						object.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			if (qaMsgs != null && qaMsgs.size() > 0) {
				QaMsgQueue.getIns().addQaMsgList(qaMsgs);
			}
		} else {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

	}

	private class QaMsgThread extends Thread {
		@Override
		public void run() {
			while (bRunning.get()) {
				handleMsg();
			}
		}
	}

	public void release() {
		if (qaMsgList != null) {
			qaMsgList.clear();
		}

		// Interrupting breaks the worker out of a pending wait or sleep so its loop rechecks
		// bRunning.
		if (qaMsgThread != null && !qaMsgThread.isInterrupted()) {
			qaMsgThread.interrupt();
		}

		bRunning.set(false);

		QaMsgQueue.getIns().clear();
		QaMsgQueue.getIns().closedb();
	}
}
