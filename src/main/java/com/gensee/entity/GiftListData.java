/*
 * Public-field holder for a gift list and the user's score.
 */
package com.gensee.entity;

import java.util.List;
import com.gensee.holder.reward.Gift;

/**
 * 礼物列表应答数据（Gson 解析）：礼物与本人积分
 */
public class GiftListData {
	public List<Gift> giftList;
	public int score;
}
