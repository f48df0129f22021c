/*
 * Adapts the boolean result to an object result: success passes Boolean.TRUE, failure passes null,
 * and code is dropped.
 */
package com.gensee.taskret;

/**
 * 返回对象结果的任务回调（如 docOpen 返回 PduDoc）
 */
public abstract class AbsTaskRet implements OnTaskRet {

	@Override
	public void onTaskRet(boolean ret, int code, String desc) {
		onTaskRet(ret ? Boolean.TRUE : null, desc);
	}

	public abstract void onTaskRet(Object obj, String desc);
}
