package com.gensee.kzkt_exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        Activity list = open(new Intent(home, ExamListActivity.class).putExtra("exam type", 0), ExamListActivity.class);
        waitShown(list, "车险理赔流程考核");
        assertNotNull(AppRun.findText(AppRun.root(list), "已结束"));// E200 closed an hour ago
        tap(list, "寿险产品知识测试");
        Intent infoIntent = AppRun.started(list, ExamInfoActivity.class);

        for (int attempt = 1; attempt <= 2; attempt++) {
            Activity info = open(infoIntent, ExamInfoActivity.class);
            waitShown(info, "开始答题");
            info.findViewById(R.id.bt_1).performClick();
            Activity exam = open(AppRun.started(info, ExamDetailsActivity.class), ExamDetailsActivity.class);
            waitShown(exam, "全部保费");
            tap(exam, "全部保费");// right
            next(exam);
            tap(exam, "健康状况");// one of two right options: wrong
            next(exam);
            tap(exam, "可以");// right
            next(exam);
            dialogTap("确定");
            AppRun.waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
            Activity result = open(AppRun.started(exam, ExamResultActivity.class), ExamResultActivity.class);
            assertNotNull(AppRun.findText(AppRun.root(result), "70分"));
            assertNotNull(AppRun.findText(AppRun.root(result), "及格"));
            result.findViewById(R.id.tv_review_answer).performClick();
            assertNotNull(open(AppRun.started(result, ExamAnswerActivity.class), ExamAnswerActivity.class));
        }

        Activity info = open(infoIntent, ExamInfoActivity.class);// two attempts allowed
        waitShown(info, "参与次数达到上限");
        assertFalse(info.findViewById(R.id.bt_1).isEnabled());
        assertNotNull(AppRun.findText(AppRun.root(info), "2次"));
    }

    @Test
    public void aQuestionnaireIsAnsweredOnceAndListedDone() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        Intent listIntent = new Intent(home, ExamListActivity.class).putExtra("exam type", 1);
        Activity list = open(listIntent, ExamListActivity.class);
        waitShown(list, "培训满意度问卷");
        assertNull(AppRun.exact(AppRun.root(list), "已参与"));
        tap(list, "培训满意度问卷");
        Activity info = open(AppRun.started(list, ExamInfoActivity.class), ExamInfoActivity.class);
        waitShown(info, "开始");
        info.findViewById(R.id.bt_1).performClick();
        Activity questionnaire = open(AppRun.started(info, QuestionnaireActivity.class), QuestionnaireActivity.class);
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

        Activity again = open(listIntent, ExamListActivity.class);
        AppRun.waitFor(() -> AppRun.exact(AppRun.root(again), "已参与") != null);
    }

    @Test
    public void theExamsOfALiveAreListedFromItsDetails() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        AppRun.routerOnThisApplication();
        Activity details = open(new Intent(home, WatchDetailsActivity.class).putExtra("intent_param_live_id", "L2001"), WatchDetailsActivity.class);
        waitShown(details, "去考试");// the course has exams
        AppRun.findText(AppRun.root(details), "去考试").performClick();
        Intent[] list = new Intent[1];
        AppRun.waitFor(() -> (list[0] = AppRun.started(details, ExamAndQuestListActivity.class)) != null);
        Activity related = open(list[0], ExamAndQuestListActivity.class);
        waitShown(related, "寿险产品知识测试");
        assertNotNull(AppRun.findText(AppRun.root(related), "车险理赔流程考核"));
        assertNull(AppRun.findText(AppRun.root(related), "培训满意度问卷"));
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitShown(Activity activity, String text) throws Exception {
        AppRun.waitFor(() -> AppRun.findText(AppRun.root(activity), text) != null);
    }

    /** Taps the nearest clickable view around the shown text (the whole text). */
    private static void tap(Activity activity, String text) {
        View view = AppRun.exact(AppRun.root(activity), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    /** Taps the button with that text in the dialog shown last. */
    private static void dialogTap(String text) {
        View button = AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        AppRun.idle();
    }

    /** The exam's next/submit button (it ignores taps within 500 ms of the last). */
    private static void next(Activity exam) throws Exception {
        Thread.sleep(550);
        exam.findViewById(R.id.bt_next).performClick();
        AppRun.idle();
    }
}
