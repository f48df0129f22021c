package com.gensee.librarybar;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.gensee.librarybar.fragment.KuBaFragment;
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

    /** Scrolls the lists under root until a row shows the text, and returns that text's view. */
    public static View scrollTo(View root, String text) throws Exception {
        waitFor(() -> {
            if (findText(root, text) != null) {
                return true;
            }
            for (RecyclerView list : lists(root, new ArrayList<>())) {
                int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
                if (list.isShown() && last >= 0 && last + 1 < list.getAdapter().getItemCount()) {
                    list.scrollToPosition(last + 1);
                }
            }
            return false;
        });
        return findText(root, text);
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> into) {
        if (v instanceof RecyclerView) {
            into.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Taps the shown text (its nearest clickable ancestor). */
    public static void tap(View root, String text) {
        for (View v : texts(root, text, new ArrayList<>())) {
            for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap: " + text);
    }

    private static List<View> texts(View v, String text, List<View> into) {
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().equals(text)) {
            into.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), text, into);
            }
        }
        return into;
    }

    /** Taps the row with that title in the column at page and returns the Intent the tap starts. */
    public static Intent openFromColumn(HomeActivity home, int page, String title, Class<? extends Activity> screen) throws Exception {
        View tab = kuBa(home).getView();
        ViewPager pages = tab.findViewById(R.id.vpKnowledgeList);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > page);
        pages.setCurrentItem(page);
        View row = scrollTo(pages, title);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return started(home, screen);
    }
}
