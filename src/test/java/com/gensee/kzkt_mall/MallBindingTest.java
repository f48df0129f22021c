/*
 * Checks two data-binding behaviours of the mall. Variables set on the mall home binding reach the
 * included search bar only once the main looper runs the pending bindings. A MallAdapter column
 * row rebound to another position replaces the goods it showed before. A plain Activity hosts each
 * view, so no mall screen logic runs around them.
 */
package com.gensee.kzkt_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.gensee.kzkt_mall.activity.MallAdapter;
import com.gensee.kzkt_mall.activity.OnMallSearchListener;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.bean.MallColumnBean;
import com.gensee.kzkt_mall.databinding.ActivityMallBinding;
import com.gensee.pacx_kzkt.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MallBindingTest {

    @Test
    public void mallHomeVariablesReachTheIncludedSearchBarOnTheNextFrame() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent and then made the content view, so the binding's root is the
        // whole screen.
        ActivityMallBinding binding = DataBindingUtil.inflate(LayoutInflater.from(screen), R.layout.activity_mall, null, false);
        screen.setContentView(binding.getRoot());
        // Lets the first pending bindings run before the back icon's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        View back = binding.searchIncludeLayout.back;
        assertEquals(View.VISIBLE, back.getVisibility());

        final List<String> calls = new ArrayList<>();
        binding.setOnSearch(new OnMallSearchListener() {
            @Override
            public void onMallSearch() {
                calls.add("search");
            }

            @Override
            public void onBack() {
                calls.add("back");
            }
        });
        // Runs the pending binding so the included search bar has the listener before the taps
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(AppRun.root(screen), "搜索商品");
        AppRun.tap(back);// the back icon
        // The list keeps call order, so this proves the search tap reached onMallSearch and the
        // back tap reached onBack, in that order.
        assertEquals("[search, back]", calls.toString());

        binding.setHideBack(true);
        // Still visible right after the setter, because the change waits for the looper to run the
        // binding.
        assertEquals(View.VISIBLE, back.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, back.getVisibility());
        // MallAdapter binds its item views again on every bind: the same binding comes back.
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }

    @Test
    public void columnRowReboundToAColumnWithoutGoodsDropsTheGoodsItShowed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MallAdapter adapter = new MallAdapter(screen);
        adapter.updateColumn(new ArrayList<>(Arrays.asList(column("生活好物", "保温杯"), column("新品上架"))));
        // Row created with view type 3; the test expects position 3 to show the first column and
        // position 4 the second.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 3);
        adapter.onBindViewHolder(row, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppRun.findText(row.itemView, "保温杯"));

        adapter.onBindViewHolder(row, 4);// the same row recycled for the column without goods
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppRun.findText(row.itemView, "新品上架"));
        // The first column's good is gone, so a rebound row does not keep the children it built
        // for its earlier column.
        assertNull(AppRun.findText(row.itemView, "保温杯"));
    }

    /**
     * Builds a column with the given name and one CommodityBean per good name; with no names its
     * list is empty, not null.
     */
    private static MallColumnBean column(String name, String... goods) {
        MallColumnBean column = new MallColumnBean();
        column.setColumnName(name);
        ArrayList<CommodityBean> list = new ArrayList<>();
        for (String good : goods) {
            CommodityBean bean = new CommodityBean();
            bean.setCommodityName(good);
            list.add(bean);
        }
        column.setColumnCommodityList(list);
        return column;
    }
}
