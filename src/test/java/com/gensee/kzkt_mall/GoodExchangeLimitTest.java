/*
 * Drives the good-detail screen through its data binding alone. One CommodityDetailsBean is
 * rebound with each limit code, and the test checks which exchange button shows. Codes 2 to 5 each
 * refuse the tap with a dialog and start no screen. Code 1 swaps the button for another label.
 * Code 0 lets the tap open the convert form with the good's id and price.
 */
package com.gensee.kzkt_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.kzkt_mall.activity.MallGoodConvertActivity;
import com.gensee.kzkt_mall.activity.MallGoodDetailActivity;
import com.gensee.kzkt_mall.bean.CommodityDetailsBean;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodDetailBinding;
import com.gensee.pacx_kzkt.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoodExchangeLimitTest {
    /**
     * Indexed by toLimit - 1, so code 3 picks the third message, the week limit; the first entry
     * is never checked, because code 1 shows no button to tap.
     */
    private static final String[] LIMITS = {"您已达到兑换上限！", "您已达到月兑换上限！", "您已达到周兑换上限！", "没有兑换权限！", "用户码豆不足！"};

    @Test
    public void exchangeButtonStopsAtEachLimitAndOtherwiseOpensTheConvertForm() {
        MallGoodDetailActivity activity = Robolectric.buildActivity(MallGoodDetailActivity.class,
                new Intent().putExtra(MallGoodDetailActivity.COMMODITY_ID, "c7")).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Binds the layout the activity already inflated, so setting the bean here changes what is
        // on screen.
        ActivityMallGoodDetailBinding binding = DataBindingUtil.bind(content.getChildAt(0));
        CommodityDetailsBean bean = new CommodityDetailsBean();
        bean.setCommodityId("c7");
        bean.setDiscountPrice(120);
        bean.setRemainNum(5);// in stock: the exchange button shows

        for (int toLimit = 1; toLimit <= 5; toLimit++) {
            bean.setToLimit(toLimit);
            binding.setBean(bean);
            // Applies the new bean at once; without it the lookups below would still see the
            // previous pass's code.
            binding.executePendingBindings();
            View screen = AppRun.root(activity);
            if (toLimit == 1) {// the total limit shows no exchange button, only this one
                assertNotNull(AppRun.exact(screen, "暂不可兑换"));
                assertNull(AppRun.exact(screen, "立即兑换"));
                continue;
            }
            AppRun.tap(AppRun.exact(screen, "立即兑换"));
            Dialog shown = ShadowDialog.getLatestDialog();
            // Gathers every text in the dialog, since the message sits among the title and button
            // texts.
            assertTrue("toLimit " + toLimit, texts(shown).contains(LIMITS[toLimit - 1]));
            // Nothing was started, so the refusal kept the convert form closed.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Closes the refusal before the next pass taps the button again.
            AppRun.tap(AppRun.exact(shown.getWindow().getDecorView(), "知道了"));
        }

        bean.setToLimit(0);
        binding.setBean(bean);
        binding.executePendingBindings();
        AppRun.tap(AppRun.exact(AppRun.root(activity), "立即兑换"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallGoodConvertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c7", next.getStringExtra(MallGoodConvertActivity.COMMODITY_ID));
        // The price set as the number 120 arrives as the string "120".
        assertEquals("120", next.getStringExtra(MallGoodConvertActivity.REALPRICE));
    }

    /**
     * Joins the text of every TextView in the dialog's window, with '|' after each, so one
     * contains check can match any single message.
     */
    private static String texts(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            // Buttons are TextView subclasses, so their captions are gathered too.
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
