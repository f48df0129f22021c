package com.gensee.commonlib.widget.recycler;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list with a pull-to-refresh header, other headers and footers around an adapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class RefreshRecyclerViewTest {

    /** An empty list under its refresh header, as the experience list shows before its first page. */
    private static RefreshRecyclerView shown(Activity activity) {
        RefreshRecyclerView list = new RefreshRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
        list.addRefreshViewCreator(new DefaultRefreshCreator());
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 600));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static TextView hint(Activity activity, String text) {
        TextView hint = new TextView(activity);
        hint.setText(text);
        hint.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return hint;
    }

    @Test
    public void anEmptyHintSwappedForAnotherShowsTheNewOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshRecyclerView list = shown(activity);
        TextView noContent = hint(activity, "暂无经验");
        TextView noSearchResult = hint(activity, "未找到相关经验");
        list.addHeaderView(noContent);// an empty page
        shadowOf(Looper.getMainLooper()).idle();

        list.removeHeaderView(noContent);// a search finds nothing too
        list.addHeaderView(noSearchResult);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getLayoutManager().findViewByPosition(1);
        assertSame(noSearchResult, row);
    }
}
