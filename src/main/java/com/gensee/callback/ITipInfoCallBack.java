/*
 * Receives tipping events: pushed tip notices with the running total, the replies to total and
 * top-list queries, and the order used to pay.
 */
package com.gensee.callback;

import com.gensee.entity.PayInfo;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.TipInfo;

/**
 * 打赏回调
 */
public interface ITipInfoCallBack {

	void onTipNotify(RewardResult result, int totalAmount);

	void onTipQueryTotalAmount(int code, int totalAmount);

	void onTipQueryTopList(int result, TipInfo[] tips);

	/** 打赏下单结果，失败时为 null */
	void onGotoPay(PayInfo payInfo);
}
