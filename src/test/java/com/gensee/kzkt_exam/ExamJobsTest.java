package com.gensee.kzkt_exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.kzkt_exam.activity.ExamAndQuestListActivity;
import com.gensee.kzkt_exam.activity.ExamAnswerActivity;
import com.gensee.kzkt_exam.activity.ExamDetailsActivity;
import com.gensee.kzkt_exam.activity.ExamInfoActivity;
import com.gensee.kzkt_exam.activity.ExamListActivity;
import com.gensee.kzkt_exam.activity.ExamResultActivity;
import com.gensee.kzkt_exam.activity.QuestionnaireActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.watchbar.activity.WatchDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.ExamApi;

/**
 * Exams and questionnaires from the Me tab's entries (ExamListActivity with the type MeFragment2
 * gives), scored and limited by the backend stand-in (stubs/backend/exam.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class ExamJobsTest extends AppTest {
    @Test
    public void anExamTakenWithTwoRightAnswersOfThreeIsScoredPassedAndReviewedUntilItsAttemptsAreUsedUp() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        Activity list = fromMe(home, "考试");
        waitShown(list, "车险理赔流程考核");
        assertNotNull(AppRun.findText(AppRun.root(list), "已结束"));// E200 closed an hour ago

        Activity exam = start(list);
        tap(exam, "全部保费");// right
        next(exam, "下一题");
        tap(exam, "健康状况");// one of two right options: wrong
        next(exam, "下一题");
        tap(exam, "可以");// right
        next(exam, "提交");
        dialogTap("确定");
        Activity result = AppRun.open(exam, ExamResultActivity.class);
        assertNotNull(AppRun.findText(AppRun.root(result), "70分"));
        assertNotNull(AppRun.findText(AppRun.root(result), "及格"));
        tap(result, "查看答案");
        assertNotNull(AppRun.open(result, ExamAnswerActivity.class));

        // the second attempt is left to run out (10 minutes): the answered questions go without asking
        Activity again = start(list);
        tap(again, "现金价值");// wrong
        next(again, "下一题");
        tap(again, "健康状况");
        tap(again, "职业");// both right ones
        TextView left = again.findViewById(R.id.tv_Surplus_time);
        AppRun.waitFor(() -> left.getText().length() > 0);
        int before = seconds(left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(left.getText().toString(), Math.abs(before - 20 - seconds(left)) <= 1);// a tick counted late or early
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("00:00", left.getText().toString());
        assertNotNull(AppRun.exact(AppRun.root(again), "提交"));
        assertFalse(AppRun.exact(AppRun.root(again), "上一题").isEnabled());
        Activity timedOut = AppRun.open(again, ExamResultActivity.class);
        assertNotNull(AppRun.findText(AppRun.root(timedOut), "30分"));
        assertEquals("[{\"questionId\":\"E100-1\",\"questionType\":0,\"optionId\":\"b\"},{\"questionId\":\"E100-2\",\"questionType\":1,\"optionId\":\"a,b\"}]",
                backend.area(ExamApi.class).answers("E100", "WANGQIANG003").get(1).toString());

        Activity info = infoOf(list, "寿险产品知识测试");// two attempts allowed
        waitShown(info, "参与次数达到上限");
        assertFalse(AppRun.exact(AppRun.root(info), "参与次数达到上限").isEnabled());
        assertNotNull(AppRun.findText(AppRun.root(info), "2次"));
    }

    @Test
    public void aQuestionnaireIsAnsweredOnceAndListedDone() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        Activity list = fromMe(home, "问卷");
        waitShown(list, "培训满意度问卷");
        assertNull(AppRun.exact(AppRun.root(list), "已参与"));
        assertFalse(backend.store().clearRequests.contains("/open/appsvr/property/webcast/skyclassroom/examine/queryExamineList"));// asked over TLS
        Activity info = infoOf(list, "培训满意度问卷");
        waitEnabled(info, "开始");
        tap(info, "开始");
        Activity questionnaire = AppRun.open(info, QuestionnaireActivity.class);
        waitShown(questionnaire, "满意");
        tap(questionnaire, "满意");
        for (View v : AppRun.root(questionnaire).getTouchables()) {
            if (v instanceof EditText) {
                ((EditText) v).setText("多一些理赔案例");
            }
        }
        tap(questionnaire, "提交");
        dialogTap("确定");
        AppRun.waitFor(() -> AppRun.started(questionnaire, ExamResultActivity.class) != null);

        Activity again = fromMe(home, "问卷");
        AppRun.waitFor(() -> AppRun.exact(AppRun.root(again), "已参与") != null);
    }

    @Test
    public void theExamsOfALiveAreListedFromItsDetails() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        AppRun.routerOnThisApplication();
        Activity details = AppRun.open(new Intent(home, WatchDetailsActivity.class).putExtra("intent_param_live_id", "L2001"));
        waitShown(details, "去考试");// the course has exams
        tap(details, "去考试");
        Activity related = AppRun.open(details, ExamAndQuestListActivity.class);
        waitShown(related, "寿险产品知识测试");
        assertNotNull(AppRun.findText(AppRun.root(related), "车险理赔流程考核"));
        assertNull(AppRun.findText(AppRun.root(related), "培训满意度问卷"));
    }

    /** The list the Me tab's entry (考试 or 问卷) opens. */
    private static Activity fromMe(HomeActivity home, String entry) throws Exception {
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "我的");
        AppRun.scrollTo(AppRun.root(home), entry);
        AppRun.tap(AppRun.exact(AppRun.root(home), entry));
        return AppRun.open(home, ExamListActivity.class);
    }

    /** The exam 寿险产品知识测试 as its details' 开始答题 opens it, with its first question shown. */
    private static Activity start(Activity list) throws Exception {
        Activity info = infoOf(list, "寿险产品知识测试");
        waitEnabled(info, "开始答题");
        tap(info, "开始答题");
        Activity exam = AppRun.open(info, ExamDetailsActivity.class);
        waitShown(exam, "全部保费");
        return exam;
    }

    /** The time left the countdown shows (mm:ss), in seconds. */
    private static int seconds(TextView left) {
        String[] shown = left.getText().toString().split(":");
        return Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
    }

    /** The details the list's row opens. */
    private static Activity infoOf(Activity list, String name) throws Exception {
        tap(list, name);
        return AppRun.open(list, ExamInfoActivity.class);
    }

    private static void waitShown(Activity activity, String text) throws Exception {
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(activity), text) != null);
    }

    /** Waits for the button with that whole text to be enabled (the details enable it once they are loaded). */
    private static void waitEnabled(Activity activity, String text) throws Exception {
        AppRun.waitFor(() -> {
            TextView button = AppRun.exact(AppRun.root(activity), text);
            return button != null && button.isEnabled();
        });
    }

    /** Taps the shown text (the whole text). */
    private static void tap(Activity activity, String text) {
        AppRun.tap(AppRun.exact(AppRun.root(activity), text));
    }

    /** Taps the button with that text in the dialog shown last. */
    private static void dialogTap(String text) {
        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** The exam's next/submit button, tapped a moment after the last tap (it ignores taps within 500 ms of it). */
    private static void next(Activity exam, String shown) throws Exception {
        Thread.sleep(550);
        tap(exam, shown);
    }
}
