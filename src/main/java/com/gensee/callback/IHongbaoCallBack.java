/*
 * Receives red-packet events: result codes for creating and grabbing a packet, and the replies to
 * the list, grab-list, own-grab and balance queries. It also receives pushed notices when a packet
 * arrives or is grabbed.
 */
package com.gensee.callback;

import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

/**
 * 红包回调
 */
public interface IHongbaoCallBack {

	void onHongbaoCreate(int result, String hongbaoId);

	void onHongbaoGrabHongbao(int result, String hongbaoId, int rewardAmount);

	void onHongbaoQueryHongbaoList(HongbaoInfo[] hongbaoInfos);

	void onHongbaoQueryHongbaoGrabList(String hongbaoId, GrabInfo[] grabs);

	void onHongbaoQuerySelfGrabList(UserGrabInfo[] grabs);

	void onHongbaoQueryBalance(boolean result, int balance);

	void onHongbaoComingNotify(HongbaoInfo hongbaoInfo);

	void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType);
}
