/*
 * Runs doTasks about every 10 ms on one background thread, which startHeartBeat starts once and
 * which ends when stopHeartBeat clears the volatile flag.
 */
package com.gensee.heartbeat;

/**
 * 心跳线程实现类
 * 
 */
public class ThreadHeart extends AbsHeartBeat implements Runnable {

	private volatile boolean isRun = false;

	private Thread mThread;

	protected ThreadHeart() {
	}
	
	@Override
	public void startHeartBeat() {
		if (null == mThread) {
			synchronized (ThreadHeart.class) {
				if (null == mThread) {
					mThread = new Thread(this, "GSTh-hb");
					isRun = true;
					mThread.start();
				}
			}
		}
	}

	@Override
	public void stopHeartBeat() {
		// This only ends the loop. mThread stays non-null, so a later startHeartBeat starts no new
		// thread.
		isRun = false;
	}

	@Override
	public void run() {
		setThreadPriority();
		while (isRun) {
			doTasks();
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
