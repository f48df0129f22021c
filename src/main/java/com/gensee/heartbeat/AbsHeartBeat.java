/*
 * Subclasses call doTasks on each beat. addTask may be called from any thread because the queue is
 * concurrent, and castHBeat is volatile, so a change made on another thread is seen by the beating
 * thread.
 */
package com.gensee.heartbeat;

import android.os.Process;

import com.gensee.taskret.IGSTask;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 心跳基类：持有任务队列，每次心跳先按提交顺序执行队列中的任务，再调用底层心跳
 */
public abstract class AbsHeartBeat implements IHeartBeat {

	private final ConcurrentLinkedQueue<IGSTask> tasks = new ConcurrentLinkedQueue<IGSTask>();

	private volatile INativeHeartBeat castHBeat;

	public boolean addTask(IGSTask task) {
		// A null task is refused and gives false.
		return null != task && tasks.offer(task);
	}

	public void setCastHBeat(INativeHeartBeat castHBeat) {
		this.castHBeat = castHBeat;
	}

	protected void doTasks() {
		IGSTask task;
		while (null != (task = tasks.poll())) {
			try {
				task.doTask();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Reads the field once, so a null set on another thread between the check and the call
		// cannot cause a NullPointerException.
		INativeHeartBeat hb = castHBeat;
		if (null != hb) {
			try {
				hb.nativeHeartBeat();
			} catch (UnsatisfiedLinkError e) {
				// 底层库不可用：停掉底层心跳，只留任务队列
				castHBeat = null;
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	protected void setThreadPriority() {
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		} catch (Throwable e) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		}
	}
}
