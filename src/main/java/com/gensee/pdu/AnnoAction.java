package com.gensee.pdu;

import com.gensee.taskret.OnTaskRet;

/**
 * 文档视图上画出的标注经此发送或删除
 */
public interface AnnoAction {

	boolean sendAnno(AbsAnno anno, OnTaskRet taskRet);

	/** all 为 true 时删除该页全部标注 */
	boolean deleteAnno(AbsAnno anno, boolean all);
}
