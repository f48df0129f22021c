/*
 * Sorts a tip total into one of three levels and shows a danmaku whose colour and text size grow
 * with the level.
 */
package com.gensee.holder.reward;

import android.content.Context;
import android.graphics.Color;

import com.gensee.util.GenseeUtils;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 打赏弹幕：按打赏总额分级，级别越高字越大、颜色越显眼。
 */
public class RewardDanmaku {

    /** 总额（分）分级：不到 10 元为 1 级，不到 100 元为 2 级，其余 3 级 */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    private final Context context;
    private final IDanmakuView danmakuView;

    public RewardDanmaku(Context context, IDanmakuView danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;
    }

    /** total 单位为分，例如 1500 为 15 元，得 2 级 */
    public static int getLevelByTotalReword(long total) {
        // Example: 999 gives level 1, 1000 and 9999 give level 2, and 10000 or more gives level 3;
        // negative totals give level 1.
        if (total < 1000) {
            return LEVEL_1;
        } else if (total < 10000) {
            return LEVEL_2;
        }
        return LEVEL_3;
    }

    public void addRewardDanmaku(int level, String text) {
        // When the view is missing or not prepared yet, the text is dropped without a retry.
        if (danmakuView == null || !danmakuView.isPrepared()) {
            return;
        }
        int color;
        float sizeDp;
        switch (level) {
            case LEVEL_3:
                color = Color.rgb(0xFF, 0x52, 0x52);
                sizeDp = 20;
                break;
            case LEVEL_2:
                color = Color.rgb(0xFF, 0xB3, 0x00);
                sizeDp = 17;
                break;
            // Level 1 and any unknown level are shown white at 15 dp.
            default:
                color = Color.WHITE;
                sizeDp = 15;
                break;
        }
        // The size is converted from dp to pixels for the device's density.
        danmakuView.addDanmaku(text, color, GenseeUtils.dp2px(context, sizeDp));
    }
}
