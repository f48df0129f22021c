/*
 * Checks under Robolectric that tapping a reward gift by its name shows the item's selection frame
 * and reports the gift to the listener with isRse false. It also checks that a dialog asks to
 * confirm the gift's price in beans.
 */
package com.gensee.kzkt_res.weiget;

import android.view.View;

import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.RewardGift;
import com.gensee.pacx_kzkt.AppRun;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 打赏：点礼物先标记选中，再弹出按价格确认的对话框，确认后才发请求
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRewardItemTest {

    @Test
    public void tapMarksTheGiftAndAsksToConfirmItsPrice() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupRewardItem item = new GroupRewardItem(activity);
        activity.setContentView(item);
        RewardGift gift = new Gson().fromJson("{\"commodityId\":\"g1\",\"commodityName\":\"火箭\",\"commodityPrice\":50}", RewardGift.class);
        // A one-element array lets the anonymous listener record the flag; it stays null if
        // onClick never runs, and assertFalse then throws on unboxing.
        final Boolean[] reported = new Boolean[1];
        item.setClick(new GroupRewardItem.OnClick() {
            @Override
            public void onClick(RewardGift rewardGift, boolean isRse, GroupRewardItem groupRewardItem) {
                reported[0] = isRse;
            }
        });
        item.setItem(gift, "SPEAKER1", "album1", 1, 0);
        // Hidden first, so the visibility check proves the tap itself showed the frame.
        item.tvFrame.setVisibility(View.GONE);

        AppRun.tap(AppRun.root(activity), "火箭");

        assertEquals(View.VISIBLE, item.tvFrame.getVisibility());
        assertFalse(reported[0]);
        assertTrue(AppRun.dialogShows("确定使用50码豆打赏"));
    }
}
