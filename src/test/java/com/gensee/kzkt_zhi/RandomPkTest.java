package com.gensee.kzkt_zhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.kzkt_zhi.activity.PkAnswerActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkResultActivity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPk2Activity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPkActivity;
import com.gensee.kzkt_zhi.bean.push.PushTopicAnswer;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.ContestApi;

/**
 * A random PK between two users, matched, followed and ended by pushes 21, 22 and 20 through the
 * push gateway stand-in; the other user's device is played by the stand-in's calls (one test: the
 * push SDK connects once a JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class RandomPkTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        PkRun.freshProcess();
        PkRun.animationScale(0f);
    }

    @Test
    public void twoUsersAreMatchedSeeEachOthersProgressAndTheBetterWinsTheBeans() throws Exception {
        AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        PkRun.connect(backend);
        ContestApi contest = backend.area(ContestApi.class);
        Activity start = Robolectric.buildActivity(ZhiRandomPkActivity.class, new Intent()
                .putExtra("Activity_Random_Codebean", "C100").putExtra("contestType", "PK")).setup().get();
        start.findViewById(R.id.bt_accept_Pk).performClick();
        Activity matching = AppRun.open(AppRun.started(start, ZhiRandomPk2Activity.class));
        long asked = System.currentTimeMillis() + 1000;
        AppRun.waitFor(() -> System.currentTimeMillis() > asked);
        contest.match("LINA002", "C100", 0);// the other user's device asks too
        AppRun.waitFor(() -> PkRun.services() && shadowOf(matching).peekNextStartedActivity() != null);

        Activity answer = AppRun.open(AppRun.started(matching, PkAnswerActivity.class));
        TextView topic = answer.findViewById(R.id.tv_topic_content);
        TextView sequence = answer.findViewById(R.id.tv_sequence);
        ViewGroup options = answer.findViewById(R.id.passOptionsView);
        AppRun.waitFor(() -> "第1/2题".equals(sequence.getText().toString()) && AppRun.findText(answer.getWindow().getDecorView(), "李娜") != null);
        options.getChildAt(0).performClick();// right: the bank's first options are
        contest.submit("LINA002", null, 1, topic.getText().toString().contains("交强险") ? "P1a" : "P2a", 60);
        TextView other = answer.findViewById(R.id.tv_score_right);
        AppRun.waitFor(() -> PkRun.services() && "60".equals(other.getText().toString()));// push 22
        AppRun.waitFor(() -> PkRun.services() && "第2/2题".equals(sequence.getText().toString()));
        options.getChildAt(0).performClick();
        contest.submit("LINA002", null, 2, "", 0);// no option chosen in time
        AppRun.waitFor(() -> PkRun.services() && shadowOf(answer).peekNextStartedActivity() != null);// push 20

        PushTopicAnswer result = (PushTopicAnswer) AppRun.started(answer, ZhiPkResultActivity.class).getSerializableExtra("push");
        assertEquals(1, result.getIsWinner());
        assertEquals(60, result.getOtherGrade());
        assertEquals(5, result.getScore());// C100's codeBean, taken from the loser
        assertEquals(80 - 5, backend.store().score("LINA002"));
    }
}
