package com.gensee.taskret;

/**
 * 任务结果回调：ret 是否成功，code 附加值，desc 任务名或错误描述
 */
public interface OnTaskRet {
	void onTaskRet(boolean ret, int code, String desc);
}
