package com.gensee.watchbar.fragment;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.LiveBean;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.watchbar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot / newest / column course lists page by binding: once a row within 10 of the end is
 * shown while fewer rows than the total are held, the next page is asked for once; a page that
 * brings the list up to the total stops the paging.
 */
@RunWith(RobolectricTestRunner.class)
public class VodHotListFragmentTest {

    private static ArrayList<LiveBean> page(int size) {
        ArrayList<LiveBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(new LiveBean());
        }
        return list;
    }

    /** Swipes the list up until its last row shows, as a user looks further down. */
    private static void swipeToEnd(RecyclerView list) throws Exception {
        AppRun.waitFor(() -> {
            if (!list.canScrollVertically(1)) {
                return true;
            }
            AppRun.drag(list, -200);
            return false;
        });
    }

    @Test
    public void nextPageIsAskedOnceAndNotAfterTheLastPage() throws Exception {
        Common.initCommon((Application) RuntimeEnvironment.getApplication());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VodHotListFragment fragment = new VodHotListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final List<Integer> asked = new ArrayList<>();
        fragment.setVodListFragmentListener(new VodHotListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
            }

            @Override
            public void onMore(int nextPage) {
                asked.add(nextPage);
            }
        });
        RecyclerView list = fragment.getView().findViewById(R.id.rv_vod);

        fragment.setData(page(12), 1, 24);
        shadowOf(Looper.getMainLooper()).idle();
        swipeToEnd(list);
        assertEquals(1, asked.size());
        assertEquals(2, (int) asked.get(0));

        fragment.setData(page(12), 2, 24);
        shadowOf(Looper.getMainLooper()).idle();
        swipeToEnd(list);
        assertEquals(1, asked.size());
        assertTrue(list.getAdapter().getItemCount() >= 24);
    }
}
