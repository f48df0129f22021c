package com.gensee.librarybar.activity;

import static com.gensee.librarybar.InteractRun.kuBa;
import static com.gensee.librarybar.InteractRun.scrollTo;
import static com.gensee.librarybar.InteractRun.tap;
import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gensee.librarybar.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** Categories from the interact tab: a top-level category lists its topics, discussions and experiences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ExperienceActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started(from, screen)) != null);
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    @Test
    public void aCategoryListsItsExperiences() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View tab = kuBa(home).getView();
        waitFor(() -> ((ViewPager) tab.findViewById(R.id.vpKnowledgeList)).getAdapter().getCount() == 4);
        tab.findViewById(R.id.iv_category_btn).performClick();
        CategoryMainActivity categories = open(home, CategoryMainActivity.class);
        View root = categories.findViewById(android.R.id.content);
        waitFor(() -> findText(root, "办公效率") != null);
        tap(root, "营销技能");
        ExperienceActivity filtered = open(categories, ExperienceActivity.class);
        ViewPager tabs = filtered.findViewById(R.id.viewpager_experience);
        tabs.setCurrentItem(2);// 经验
        scrollTo(tabs, "健康险讲解的四个要点");
        scrollTo(tabs, "电话邀约前的三项准备");
        assertNull(findText(tabs, "新人第一周带教清单"));
    }
}
