/*
 * Places a reward order. After checking the amount, the login entity and a payment notify address,
 * it builds a GET request to that address's newOrder path with site, conference, user and payment
 * fields, then sends it and leaves the reply to the caller's StringRes.
 */
package com.gensee.net;

import com.gensee.entity.LoginResEntity;
import com.gensee.entity.Reward;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;

public class RewardAction extends AbsRtAction {

	public RewardAction() {
		super(null);
	}

	/**
	 * Returns true once the request is sent, not when payment succeeds; false means nothing was
	 * sent.
	 */
	public boolean reward(Reward reward, LoginResEntity entity, StringRes res) {
		if (reward == null) {
			return false;
		}

		int monty = reward.getMoney();
		GenseeLog.d("AbsHttpAction", "reward money = " + reward);
		// Accepts amounts from 1 to Integer.MAX_VALUE - 1; a null entity is rejected as well.
		if (monty <= 0 || monty >= Integer.MAX_VALUE || entity == null) {
			GenseeLog.w("AbsHttpAction",
					"reward:money is invalid or you are not join the live room");
			return false;
		}

		if (StringUtil.isEmpty(entity.getPayNotifyUrl())) {
			GenseeLog.w("AbsHttpAction",
					"reward service not support,Asking for help from sales!");
			return false;
		}

		StringBuilder cmdBuilder = new StringBuilder();
		String path = entity.getPayNotifyUrl() + "/newOrder";
		cmdBuilder.append(path);

		cmdBuilder.append('?');
		cmdBuilder.append("siteid=").append(entity.getSiteId());
		cmdBuilder.append('&');
		cmdBuilder.append("confid=").append(entity.getWebcastId());
		cmdBuilder.append('&');
		cmdBuilder.append("servicetype=").append(entity.getServicetype());
		cmdBuilder.append('&');
		// The alb value is built from the ALB server and port by StringUtil.getHttpAlbAddr.
		cmdBuilder.append("alb="
				+ StringUtil.getHttpAlbAddr(entity.getAlbServer(),
						entity.getAblPort()));
		cmdBuilder.append('&');
		cmdBuilder.append("userid=").append(entity.getUserId());
		cmdBuilder.append('&');
		// The free-text fields (nickname, comment, desc) are URL-encoded; the other values are
		// appended as they are.
		cmdBuilder.append("username=").append(
				StringUtil.urlEncode(entity.getNickName()));
		cmdBuilder.append('&');
		cmdBuilder.append("comment=").append(
				StringUtil.urlEncode(reward.getComment()));
		cmdBuilder.append('&');
		cmdBuilder.append("tippaytype=").append(reward.getPayType().getValue());
		cmdBuilder.append('&');
		cmdBuilder.append("agenttype=").append("appsdk");
		cmdBuilder.append('&');
		cmdBuilder.append("amount=").append(monty);
		cmdBuilder.append('&');
		cmdBuilder.append("expire=").append(reward.getExpire());
		cmdBuilder.append('&');
		cmdBuilder.append("desc=").append(
				StringUtil.urlEncode(reward.getDesc()));

		String url = cmdBuilder.toString();
		doGetRequest(url, res);
		return true;
	}

}
