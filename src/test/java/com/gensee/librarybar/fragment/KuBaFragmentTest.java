package com.gensee.librarybar.fragment;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.view.SlidingTabView;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** The interact tab's knowledge home: columns, banners, a column's list, the follow feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class KuBaFragmentTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static KuBaFragment kuBa(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof KuBaFragment) {
                return (KuBaFragment) f;
            }
        }
        throw new AssertionError("no interact tab");
    }

    @Test
    public void homeShowsSeededColumnsAndBannerOpensItsExperience() throws Exception {
        ShadowLog.stream = System.out;
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View tab = kuBa(home).getView();
        SlidingTabView tabs = tab.findViewById(R.id.sliding_tab);
        waitFor(() -> tabs.getData() != null && tabs.getData().size() == 4);
        assertNotNull(findText(tabs, "营销技能"));
        ViewPager banner = tab.findViewById(com.gensee.commonlib.R.id.cycle_view_pager);
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(6 + 2, banner.getAdapter().getCount());// six banners and the two copies a cycle adds
        banner.setCurrentItem(1, false);// the first banner: an experience
        banner.getChildAt(0).performClick();
        Intent detail = started(home, NewExpDetailActivity.class);
        assertEquals("E1", detail.getStringExtra("EXTRA_NEW_EXP_ID"));
    }
}
