package com.gensee.taskret;

/**
 * 在 GSWork 任务线程上执行的任务，返回值为任务码
 */
public interface IGSTask {
	int doTask();
}
