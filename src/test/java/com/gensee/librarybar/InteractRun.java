package com.gensee.librarybar;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.librarybar.fragment.KuBaFragment;
import com.gensee.librarybar.view.SlidingTabView;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;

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
        return AppRun.page(tab.findViewById(R.id.vpKnowledgeList));
    }

    /** Taps the row with that title in the column and returns the Intent the tap starts. */
    public static Intent openFromColumn(HomeActivity home, String column, String title, Class<? extends Activity> screen) throws Exception {
        AppRun.tap(AppRun.scrollTo(column(home, column), title));
        return started(home, screen);
    }
}
