package com.gensee.voice;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.idle;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.gensee.kzkt_voice.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.voice.activity.VoiceTopicDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;
import backend.VoiceApi;

/**
 * The listen tab (HomeActivity tab 1) against the backend stand-in's VoiceApi: the audio home and
 * the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class VoiceTabTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        ShadowLog.stream = System.out;
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs in and taps the 听吧 tab; returns the home screen's root view. */
    static View openListenTab(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        ((View) findText(root, "听吧").getParent()).performClick();
        idle();
        return root;
    }

    /** Starts the activity of the Intent the app started from the given one. */
    static <T extends Activity> T open(Activity from, Class<T> clazz) {
        Intent intent = AppRun.started(from, clazz);
        assertNotNull(clazz.getSimpleName() + " not started", intent);
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        return activity;
    }

    /** Whether a row of the list shows the text, scrolling through it as a user would. */
    static boolean shown(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            if (findText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    static void dump(View v, String indent) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void homeShowsBannerSubjectsAndColumnsAndLogsTheClicks() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View root = openListenTab(home);
        waitFor(() -> findText(root, "新人必听") != null && findText(root, "寿险销售十讲") != null);// subjects, the banner's title
        RecyclerView columns = root.findViewById(R.id.rv_find);
        columns.scrollToPosition(2);
        waitFor(() -> findText(root, "本周精选") != null && findText(root, "养生小课堂") != null);// a column and its albums
        columns.scrollToPosition(columns.getAdapter().getItemCount() - 1);
        waitFor(() -> findText(root, "专家讲堂") != null);
        columns.scrollToPosition(0);
        waitFor(() -> findText(root, "新人必听") != null);

        ((View) findText(root, "新人必听").getParent()).performClick();
        VoiceTopicDetailsActivity topic = open(home, VoiceTopicDetailsActivity.class);
        View page = topic.getWindow().getDecorView();
        waitFor(() -> shown(page, R.id.rv_album, "沟通的艺术") && shown(page, R.id.rv_album, "高效一小时"));

        VoiceApi voice = backend.area(VoiceApi.class);
        waitFor(() -> !voice.accesses().isEmpty());
        VoiceApi.Access click = voice.accesses().get(voice.accesses().size() - 1);
        assertEquals("subject", click.module);
        assertEquals("S1", click.subjectId);
        assertEquals("LINA002", click.userId);
    }
}
