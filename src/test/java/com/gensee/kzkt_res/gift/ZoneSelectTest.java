package com.gensee.kzkt_res.gift;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_res.R;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 礼品收货地址："省-市-区==详细地址"，由上次地址回填或在省市区选择器中重新选择
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneSelectTest {
    private LinearLayout root;
    private ZoneSelect zoneSelect;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        add(new LinearLayout(activity), R.id.gift_select_address_ly);
        add(new LinearLayout(activity), R.id.gift_pca_ly);
        add(new TextView(activity), R.id.gift_select_ssq_tv);
        add(new LinearLayout(activity), R.id.gif_address_ly);
        add(new EditText(activity), R.id.gif_address_edt);
        add(new LinearLayout(activity), R.id.gift_ssq_ly);
        add(new LoopView(activity), R.id.gift_province_loopview);
        add(new LoopView(activity), R.id.gift_city_loopview);
        add(new LoopView(activity), R.id.gift_area_loopview);
        add(new TextView(activity), R.id.gift_ssq_sure_tv);
        add(new LinearLayout(activity), R.id.gift_ssq_top_ly);
        zoneSelect = new ZoneSelect(root);
    }

    private void add(View view, int id) {
        view.setId(id);
        root.addView(view);
    }

    @Test
    public void lastAddressIsKeptUntilANewRegionIsPicked() {
        zoneSelect.setLastAddress("广东省-深圳市-南山区==科技园1号");
        assertEquals("广东省-深圳市-南山区", ((TextView) root.findViewById(R.id.gift_select_ssq_tv)).getText().toString());
        assertEquals("广东省-深圳市-南山区==科技园1号", zoneSelect.getZoneArea());

        // 打开选择器并直接确定：取省市区列表中的第一项
        root.findViewById(R.id.gift_pca_ly).performClick();
        root.findViewById(R.id.gift_ssq_sure_tv).performClick();
        assertEquals("北京市-北京市-东城区==科技园1号", zoneSelect.getZoneArea());

        ((EditText) root.findViewById(R.id.gif_address_edt)).setText("");
        assertEquals("", zoneSelect.getZoneArea());
    }
}
