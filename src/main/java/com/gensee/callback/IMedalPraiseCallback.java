/*
 * Receives praise events per praise type: totals, reading and updating own info, sending, the
 * received list, and broadcast notices with the sender, both tallies and an icon. All replies
 * except the notice carry an error code first.
 */
package com.gensee.callback;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;

/**
 * 勋章、点赞回调
 */
public interface IMedalPraiseCallback {

	void onGetPraiseTotal(int error, String type, int total);

	void onGetPraiseInfo(int error, String type, PraiseUserInfo info);

	void onSetPraiseInfo(int error, String type, PraiseUserInfo info);

	void onSendPraiseNotify(String type, long userId, PraiseUserInfo totalInfo, PraiseUserInfo senderInfo,
			String icon);

	void onSendPraise(int error, String type, PraiseUserInfo info);

	void onGetPraiseRecvList(int error, String type, PraiseInfo[] infos);
}
