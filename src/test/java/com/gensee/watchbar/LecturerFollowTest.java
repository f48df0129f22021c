package com.gensee.watchbar;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.idle;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static com.gensee.watchbar.WatchHomeTest.opened;
import static com.gensee.watchbar.WatchHomeTest.root;
import static com.gensee.watchbar.WatchHomeTest.watchTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.watchbar.activity.AccentionListActivity;
import com.gensee.watchbar.activity.FunsListActivity;
import com.gensee.watchbar.activity.LectureDetailsActivity;
import com.gensee.watchbar.activity.LecturerListActivity;
import com.gensee.watchbar.widget.GroupStarRankItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.WatchApi;

/** Star lecturers, a lecturer's page, follows and fans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class LecturerFollowTest extends AppTest {
    private static View starItem(View root, String name) {
        View v = findText(root, name);
        while (!(v instanceof GroupStarRankItem)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Following a star lecturer shows in my follows; unfollowing there ends it; the star ranking lists the lecturers. */
    @Test
    public void followFromStarRowShowsInMyFollowsAndCanBeUndone() throws Exception {
        HomeActivity home = watchTab(backend, "LINA002", "Ln#2024");
        WatchApi watch = backend.area(WatchApi.class);
        waitFor(() -> findText(root(home), "陈静") != null);
        AppRun.tap(AppRun.exact(starItem(root(home), "陈静"), "关注"));
        waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> watch.follows("LINA002", "CHENJING004"));

        AccentionListActivity mine = Robolectric.buildActivity(AccentionListActivity.class, new Intent(home, AccentionListActivity.class)).setup().get();
        waitFor(() -> findText(root(mine), "陈静") != null);
        View row = findText(root(mine), "陈静");
        while (row.findViewById(R.id.relative_layout_cancle) == null) {
            row = (View) row.getParent();
        }
        AppRun.tap(AppRun.exact(row, "取消关注"));
        waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(watch.follows("LINA002", "CHENJING004"));
        AppRun.tap(AppRun.exact(WatchHomeTest.row(root(home), "陈静"), "更多"));// the star ranking
        View ranking = root(opened(LecturerListActivity.class));
        waitFor(() -> findText(ranking, "陈静") != null && findText(ranking, "李娜") != null);
    }

    /** The star ranking of two lecturers shows those two, and no entry without a lecturer beside them. */
    @Test
    public void starRankingShowsOnlyItsLecturers() throws Exception {
        HomeActivity home = watchTab(backend, "WANGQIANG003", "Wq$2024");
        waitFor(() -> findText(root(home), "李娜") != null);
        ViewGroup entries = (ViewGroup) starItem(root(home), "陈静").getParent();
        int follows = 0;
        for (int i = 0; i < entries.getChildCount(); i++) {
            follows += AppRun.exact(entries.getChildAt(i), "关注") != null ? 1 : 0;
        }
        assertEquals(2, follows);
    }

    /** The lecturer's page follows through its own call and lists what the lecturer made; the lecturer then finds the follower among the fans. */
    @Test
    public void followOnLecturerPageShowsInTheLecturersFans() throws Exception {
        HomeActivity home = watchTab(backend, "ZHAOLEI005", "Zl&2024");
        waitFor(() -> findText(root(home), "陈静") != null);
        AppRun.tap(findText(starItem(root(home), "陈静"), "陈静"));
        LectureDetailsActivity page = opened(LectureDetailsActivity.class);
        waitFor(() -> AppRun.exact(root(page), "+关注") != null);
        AppRun.tap(AppRun.exact(root(page), "+关注"));
        waitFor(() -> backend.area(WatchApi.class).follows("ZHAOLEI005", "CHENJING004") && AppRun.exact(root(page), "已关注") != null);
        // the list that opened the page reads the new follow state from its result
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(LectureDetailsActivity.Result_Follow_Change, false));

        // the courses tab (视频) dates each course; 图文 goes back to the lecturer's posts
        AppRun.tap(AppRun.exact(root(page), "视频"));
        waitFor(() -> findText(root(page), "客户经营与转介绍") != null);
        View course = (View) findText(root(page), "客户经营与转介绍").getParent();
        String started = new SimpleDateFormat("MM月dd日").format(new Date(backend.area(WatchApi.class).startTime("wc5a1002")));
        assertEquals(started, ((TextView) course.findViewById(R.id.tv_time)).getText().toString());
        AppRun.tap(AppRun.exact(root(page), "图文"));
        waitFor(() -> findText(root(page), "客户经营与转介绍") == null);
        // 图文 lists what she made (an experience, a topic); an experience opens from its row
        AppRun.tap(AppRun.scrollTo(root(page), "健康险讲解的四个要点"));
        NewExpDetailActivity experience = opened(NewExpDetailActivity.class);
        waitFor(() -> findText(root(experience), "先讲保障范围") != null);
        AppRun.scrollTo(root(page), "电话邀约话术合集");

        AppRun.login(backend, "CHENJING004", "Cj%2024");
        FunsListActivity fans = Robolectric.buildActivity(FunsListActivity.class, new Intent(home, FunsListActivity.class)).setup().get();
        idle();
        waitFor(() -> findText(root(fans), "赵磊") != null);
    }
}
