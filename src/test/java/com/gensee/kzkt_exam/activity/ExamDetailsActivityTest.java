package com.gensee.kzkt_exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.bean.ExamInfoBean;
import com.gensee.kzkt_exam.bean.ExamQuestionBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamDetailsActivityTest {

    /**
     * The countdown shows the time left from examineTime (minutes) and, when it runs out, submits
     * without asking: only answered questions go to submitExamine, choices as comma-joined option ids.
     */
    @Test
    public void countdownSubmitsAnsweredQuestionsWhenTimeRunsOut() throws Exception {
        Gson gson = new Gson();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailsActivity.class);
        intent.putExtra(ExamDetailsActivity.INTENT_PARAM_ExamInfo,
                gson.fromJson("{\"examineId\":\"e1\",\"examineTime\":1}", ExamInfoBean.class));
        ExamDetailsActivity activity = Robolectric.buildActivity(ExamDetailsActivity.class, intent).setup().get();
        ArrayList<ExamQuestionBean> questions = gson.fromJson("["
                + "{\"questionId\":\"q1\",\"questionType\":0,\"optionList\":[{\"optionId\":\"o1\",\"chosen\":true},{\"optionId\":\"o2\"}]},"
                + "{\"questionId\":\"q2\",\"questionType\":1,\"optionList\":[{\"optionId\":\"a\",\"chosen\":true},{\"optionId\":\"b\"},{\"optionId\":\"c\",\"chosen\":true}]},"
                + "{\"questionId\":\"q3\",\"questionType\":2,\"answer\":\"先核保\"},"
                + "{\"questionId\":\"q4\",\"questionType\":0,\"optionList\":[{\"optionId\":\"x\"}]},"
                + "{\"questionId\":\"q5\",\"questionType\":2}]", new TypeToken<ArrayList<ExamQuestionBean>>() {}.getType());
        activity.examQuestionBeans.addAll(questions);
        Method startclock = ExamDetailsActivity.class.getDeclaredMethod("startclock");
        startclock.setAccessible(true);
        startclock.invoke(activity);
        TextView surplus = (TextView) activity.findViewById(R.id.tv_Surplus_time);
        Button next = (Button) activity.findViewById(R.id.bt_next);

        shadowOf(Looper.getMainLooper()).idleFor(20250, TimeUnit.MILLISECONDS);
        // 500 ms ticks are counted, not read from the clock, so a frame or two may put them behind it
        assertTrue(surplus.getText().toString(), surplus.getText().toString().matches("00:(39|40|41)"));
        assertNull(gson.toJsonTree(activity.examCommit).getAsJsonObject().get("questionList"));

        shadowOf(Looper.getMainLooper()).idleFor(45, TimeUnit.SECONDS);
        assertEquals("00:00", surplus.getText().toString());
        assertEquals("提交", next.getText().toString());
        assertFalse(activity.findViewById(R.id.bt_last).isEnabled());
        JsonObject sent = gson.toJsonTree(activity.examCommit).getAsJsonObject();
        assertEquals("e1", sent.get("examineId").getAsString());
        assertEquals(0, sent.get("type").getAsInt());
        assertEquals("android", sent.get("appType").getAsString());
        JsonArray answers = sent.getAsJsonArray("questionList");
        assertEquals(3, answers.size());
        assertEquals("{\"questionId\":\"q1\",\"questionType\":0,\"optionId\":\"o1\"}", answers.get(0).toString());
        assertEquals("{\"questionId\":\"q2\",\"questionType\":1,\"optionId\":\"a,c\"}", answers.get(1).toString());
        assertEquals("{\"questionId\":\"q3\",\"questionType\":2,\"answer\":\"先核保\"}", answers.get(2).toString());
    }
}
