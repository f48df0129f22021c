/*
 * Exposes one process-wide cached thread pool through a singleton. Tasks passed to execute run on
 * reused idle threads or new ones, with no fixed limit.
 */
package com.gensee.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池（数据库读写、音频开关等）
 */
public class ThreadPool {

	private static final ThreadPool ins = new ThreadPool();

	private final ExecutorService service = Executors.newCachedThreadPool();

	public static ThreadPool getInstance() {
		return ins;
	}

	public void execute(Runnable r) {
		service.execute(r);
	}
}
