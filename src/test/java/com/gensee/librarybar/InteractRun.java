package com.gensee.librarybar;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.librarybar.fragment.KuBaFragment;
import com.gensee.librarybar.view.SlidingTabView;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;

import java.lang.reflect.Field;

/** Test helper for the interact tab: its fragment, a row's views, a row opened from a column. */
public final class InteractRun {
    private InteractRun() {
    }

    public static KuBaFragment kuBa(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof KuBaFragment) {
                return (KuBaFragment) f;
            }
        }
        throw new AssertionError("no interact tab");
    }

    /** The view with that id in the same row (nearest ancestor holding one) as a shown text. */
    public static View inRowOf(View root, String text, int id) {
        View v = findText(root, text);
        while (v != null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
            v = v.getParent() instanceof ViewGroup ? (View) v.getParent() : null;
        }
        return null;
    }

    /** Taps the column's title in the tab strip and returns its page, once the swipe to it has settled. */
    public static View column(HomeActivity home, String column) throws Exception {
        View tab = kuBa(home).getView();
        SlidingTabView tabs = tab.findViewById(R.id.sliding_tab);
        waitFor(() -> AppRun.exact(tabs, column) != null);
        AppRun.root(home);
        AppRun.tap(AppRun.exact(tabs, column));
        return page(tab.findViewById(R.id.vpKnowledgeList));
    }

    /** The pager's current page once its swipe has settled and it lies whole on the screen (the screen drawn frame by frame meanwhile). */
    public static View page(ViewPager pages) throws Exception {
        View[] shown = new View[1];
        View window = pages.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        waitFor(() -> {
            window.draw(screen);
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (position.getInt(page.getLayoutParams()) == pages.getCurrentItem() && page.getLeft() == pages.getScrollX()) {
                    shown[0] = page;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Taps the row with that title in the column and returns the Intent the tap starts. */
    public static Intent openFromColumn(HomeActivity home, String column, String title, Class<? extends Activity> screen) throws Exception {
        AppRun.tap(AppRun.scrollTo(column(home, column), title));
        return started(home, screen);
    }
}
