package com.gensee.kzkt_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.kzkt_mall.activity.OnMallSearchListener;
import com.gensee.kzkt_mall.databinding.ActivityMallBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MallBindingTest {

    @Test
    public void mallHomeVariablesReachTheIncludedSearchBarOnTheNextFrame() {
        ActivityMallBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.activity_mall, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        View back = binding.searchIncludeLayout.back;
        assertEquals(View.VISIBLE, back.getVisibility());

        binding.setHideBack(true);
        assertEquals(View.VISIBLE, back.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, back.getVisibility());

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
        binding.searchIncludeLayout.llSearch.performClick();
        back.performClick();
        assertEquals("[search, back]", calls.toString());
        // MallAdapter binds its item views again on every bind: the same binding comes back.
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }
}
