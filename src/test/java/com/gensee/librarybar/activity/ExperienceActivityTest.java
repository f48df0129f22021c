/*
 * Exercises the interact tab's browsing paths against the shared test backend: a category chosen
 * from the category screen, the filter popup on that category's experiences, and the search
 * screen. marketingExperiences is the common start for the first three tests. filterGrid opens the
 * filter popup and waits for its choices, and it is called again whenever a test needs the popup a
 * second time. Lists are checked by scrolling to titles that must be present and by findText
 * returning null for those that must be gone.
 */
package com.gensee.librarybar.activity;

import static com.gensee.librarybar.InteractRun.kuBa;
import static com.gensee.pacx_kzkt.AppRun.page;
import static com.gensee.pacx_kzkt.AppRun.exact;
import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.open;
import static com.gensee.pacx_kzkt.AppRun.scrollTo;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gensee.librarybar.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Categories, filters and search from the interact tab: topics, discussions and experiences listed as chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class ExperienceActivityTest extends AppTest {
    /** LINA002 opens the categories from the interact tab, taps 营销技能 and turns to its 经验 tab. */
    private static ExperienceActivity marketingExperiences() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View tab = kuBa(home).getView();
        // Four pages in the tab's pager show that its columns have loaded before the category
        // button is tapped.
        waitFor(() -> ((ViewPager) tab.findViewById(R.id.vpKnowledgeList)).getAdapter().getCount() == 4);
        AppRun.root(home);
        AppRun.tap(tab.findViewById(R.id.iv_category_btn));
        CategoryMainActivity categories = open(home, CategoryMainActivity.class);
        View root = AppRun.root(categories);
        // 办公效率 appearing shows that the category list has loaded; only then is 营销技能 tapped.
        waitFor(() -> findText(root, "办公效率") != null);
        AppRun.tap(exact(root, "营销技能"));
        ExperienceActivity filtered = open(categories, ExperienceActivity.class);
        // Callers read the page the pager shows, so the 经验 tab must be selected first.
        AppRun.tap(exact(AppRun.root(filtered).findViewById(R.id.sliding_tab), "经验"));
        return filtered;
    }

    @Test
    public void aCategoryListsItsExperiences() throws Exception {
        // Both marketing experiences are listed, and the onboarding experience, which belongs to
        // another category, is not.
        View tabs = page(marketingExperiences().findViewById(R.id.viewpager_experience));
        scrollTo(tabs, "健康险讲解的四个要点");
        scrollTo(tabs, "电话邀约前的三项准备");
        assertNull(findText(tabs, "新人第一周带教清单"));
    }

    @Test
    public void filterByRegionAndSecondLevelCategory() throws Exception {
        ExperienceActivity filtered = marketingExperiences();
        View tabs = page(filtered.findViewById(R.id.viewpager_experience));
        scrollTo(tabs, "转介绍的开口时机");// 李娜's, of 北京分公司

        // The second-level category and the region are picked in one popup and applied together by
        // 确定.
        View grid = filterGrid(filtered);
        AppRun.tap(exact(grid, "客户开发"));
        AppRun.tap(exact(grid, "上海"));
        AppRun.tap(grid, "确定");
        // Once the experience from another branch drops out, the filtered query has answered, and
        // the remaining rows can be checked.
        waitFor(() -> findText(tabs, "转介绍的开口时机") == null);
        scrollTo(tabs, "电话邀约前的三项准备");// 客户开发, by 陈静 of 上海分公司
        assertNull(findText(tabs, "健康险讲解的四个要点"));// 产品讲解
    }

    @Test
    public void cancelledFiltersAreNotChosenAgainWhenTheFilterReopens() throws Exception {
        ExperienceActivity filtered = marketingExperiences();
        View tabs = page(filtered.findViewById(R.id.viewpager_experience));
        scrollTo(tabs, "转介绍的开口时机");
        View grid = filterGrid(filtered);
        AppRun.tap(exact(grid, "客户开发"));
        AppRun.tap(exact(grid, "上海"));
        AppRun.tap(grid, "确定");
        waitFor(() -> findText(tabs, "转介绍的开口时机") == null);

        // 取消 in the reopened popup clears the filters, so the experience they hid comes back.
        AppRun.tap(filterGrid(filtered), "取消");
        waitFor(() -> findText(tabs, "转介绍的开口时机") != null);
        View again = filterGrid(filtered);
        // #818181 is the colour of an unselected item, and both earlier choices must show it after
        // cancelling.
        assertEquals(Color.parseColor("#818181"), exact(again, "客户开发").getCurrentTextColor());// shown not chosen
        assertEquals(Color.parseColor("#818181"), exact(again, "上海").getCurrentTextColor());
    }

    /** Taps 筛选 and waits for its popup's grid of categories and regions. */
    private static View filterGrid(ExperienceActivity filtered) throws Exception {
        AppRun.tap(AppRun.root(filtered), "筛选");
        // The filter is a PopupWindow rather than a dialog, so it is found through Robolectric's
        // latest popup on the application.
        View grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycle_view);
        // The grid fills asynchronously, so the wait covers both a region and a category before
        // any tap.
        waitFor(() -> findText(grid, "上海") != null && findText(grid, "客户开发") != null);
        return grid;
    }

    @Test
    public void searchListsWhatMatchesTheKeyword() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        AppRun.root(home);
        AppRun.tap(kuBa(home).getView(), "搜索");
        LibarySearchActivity search = open(home, LibarySearchActivity.class);
        View tabs = AppRun.root(search).findViewById(R.id.sliding_tab);
        AppRun.tap(exact(tabs, "经验"));
        // The whole pager is kept so that the waits below see all three lists at once, not only
        // the current page.
        View pages = search.findViewById(R.id.viewpager);// its three lists
        // Before any keyword is entered, the experience list shows its default items.
        scrollTo(page(search.findViewById(R.id.viewpager)), "新人第一周带教清单");
        waitFor(() -> findText(pages, "新人三个月成长计划") != null && findText(pages, "早会如何开得有吸引力？") != null);// a topic, a discussion
        EditText field = search.findViewById(R.id.et_search);
        field.setText("邀约");
        // Only ACTION_DOWN of the enter key is sent; the search must start on that alone.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));// the keyboard's search key
        // Every default item is gone from all three lists, so each list has been reloaded with the
        // keyword.
        waitFor(() -> findText(pages, "新人第一周带教清单") == null && findText(pages, "新人三个月成长计划") == null
                && findText(pages, "早会如何开得有吸引力？") == null);
        assertNotNull(findText(page(search.findViewById(R.id.viewpager)), "电话邀约前的三项准备"));
        // Each tab's page is then checked for its own item that has 邀约 in the title.
        AppRun.tap(exact(tabs, "专题"));
        scrollTo(page(search.findViewById(R.id.viewpager)), "电话邀约话术合集");
        AppRun.tap(exact(tabs, "讨论"));
        scrollTo(page(search.findViewById(R.id.viewpager)), "如何提升电话邀约成功率？");
    }
}
