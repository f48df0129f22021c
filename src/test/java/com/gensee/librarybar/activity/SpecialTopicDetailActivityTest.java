package com.gensee.librarybar.activity;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.gensee.librarybar.InteractRun;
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

/** A special topic opened from its column row: its details and follow-posts, followed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialTopicDetailActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void topicShowsItsExperiencesAndIsFollowed() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        Intent intent = InteractRun.openFromColumn(home, 1, "新人三个月成长计划", SpecialTopicDetailActivity.class);
        SpecialTopicDetailActivity topic = Robolectric.buildActivity(SpecialTopicDetailActivity.class, intent).setup().get();
        waitFor(() -> findText(topic.findViewById(R.id.tvName), "新人三个月成长计划") != null);
        assertEquals("1个跟帖", ((TextView) topic.findViewById(R.id.tvFocusNumber)).getText().toString());// E2 is filed under it
        assertEquals("1人关注", ((TextView) topic.findViewById(R.id.tvFollowNumber)).getText().toString());
        topic.findViewById(R.id.btnFocus).performClick();
        waitFor(() -> "2人关注".equals(((TextView) topic.findViewById(R.id.tvFollowNumber)).getText().toString()));
    }
}
