/*
 * Registers the chat emoticons once per process. Each BROWS row pairs a string resource holding
 * the emoticon's text with its drawable, and initChatResource passes the resolved text and the
 * drawable id to SpanResource.putBrow.
 */
package com.gensee.rtlib;

import android.content.Context;

import com.gensee.chat.gif.SpanResource;

/**
 * 聊天表情资源：把 rtlib 的表情图片（brow_xx）与表情文字（brow_xx_cn，如 "[bs]"）登记到 SpanResource
 */
public class ChatResourceEx {
	private static final int[][] BROWS = { { R.string.brow_bs_cn, R.drawable.brow_bs },
			{ R.string.brow_dx_cn, R.drawable.brow_dx }, { R.string.brow_fd_cn, R.drawable.brow_fd },
			{ R.string.brow_fn_cn, R.drawable.brow_fn }, { R.string.brow_gx_cn, R.drawable.brow_gx },
			{ R.string.brow_gz_cn, R.drawable.brow_gz }, { R.string.brow_lh_cn, R.drawable.brow_lh },
			{ R.string.brow_lw_cn, R.drawable.brow_lw }, { R.string.brow_nh_cn, R.drawable.brow_nh },
			{ R.string.brow_sx_cn, R.drawable.brow_sx }, { R.string.brow_tkl_cn, R.drawable.brow_tkl },
			{ R.string.brow_tml_cn, R.drawable.brow_tml }, { R.string.brow_wl_cn, R.drawable.brow_wl },
			{ R.string.brow_xh_cn, R.drawable.brow_xh }, { R.string.brow_yw_cn, R.drawable.brow_yw },
			{ R.string.brow_zdsk_cn, R.drawable.brow_zdsk }, { R.string.brow_zj_cn, R.drawable.brow_zj },
			{ R.string.brow_zt_cn, R.drawable.brow_zt } };

	/**
	 * Guarded by the synchronized method, so concurrent first calls register the 18 pairs only
	 * once. The texts are resolved in the locale in effect at that first call, and later calls
	 * change nothing.
	 */
	private static boolean inited = false;

	public static synchronized void initChatResource(Context context) {
		if (inited) {
			return;
		}
		for (int[] brow : BROWS) {
			SpanResource.putBrow(context.getString(brow[0]), brow[1]);
		}
		inited = true;
	}
}
