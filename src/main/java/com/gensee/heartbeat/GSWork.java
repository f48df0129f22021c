/*
 * Concrete heartbeat worker; it adds only a public no-arg constructor to ThreadHeart.
 */
package com.gensee.heartbeat;

/**
 * 任务线程：addTask 提交的任务和底层心跳都在心跳线程上顺序执行
 */
public class GSWork extends ThreadHeart {

	public GSWork() {
		super();
	}
}
