package com.gensee.kzkt_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.kzkt_mall.activity.OnMallSearchListener;
import com.gensee.kzkt_mall.databinding.ActivityMallBinding;
import com.gensee.pacx_kzkt.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MallBindingTest {

    @Test
    public void mallHomeVariablesReachTheIncludedSearchBarOnTheNextFrame() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMallBinding binding = DataBindingUtil.inflate(LayoutInflater.from(screen), R.layout.activity_mall, null, false);
        screen.setContentView(binding.getRoot());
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
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.tap(AppRun.root(screen), "搜索商品");
        AppRun.tap(back);// the back icon
        assertEquals("[search, back]", calls.toString());

        binding.setHideBack(true);
        assertEquals(View.VISIBLE, back.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, back.getVisibility());
        // MallAdapter binds its item views again on every bind: the same binding comes back.
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }
}
