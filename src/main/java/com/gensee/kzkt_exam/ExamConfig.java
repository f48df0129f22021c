/*
 * Lets a host app choose the request environment and open the exam list. Both entry points work by
 * writing static fields on ReqMultiple that later requests read.
 */
package com.gensee.kzkt_exam;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_exam.activity.ExamListActivity;

public class ExamConfig {
    public static boolean aarMode;

    /**
     * 设置沙箱环境
     *
     * @param isTest  false 正式环境
     *                ; true 测试环境
     */
    public static void setStg(boolean isTest) {
        // The flag is copied straight into ReqMultiple.test, with true for the test environment
        // and false for production.
        if (isTest) {
            ReqMultiple.test = true;
        } else {
            ReqMultiple.test = false;
        }
    }

    public static void joinExam(Context context, String userId, String token, String token2, boolean flag) {
        // The common library is set up from the application context before any credentials are
        // stored or the list screen is started.
        Common.initCommon((Application) context.getApplicationContext());
        aarMode = true;
        // An empty token keeps whatever token ReqMultiple already holds, while userId and token2
        // are overwritten on every call.
        if (!StringUtil.isEmpty(token)) {
            ReqMultiple.token = token;
        }
        ReqMultiple.userId = userId;
        ReqMultiple.token2 = token2;

        Intent intent = new Intent(context, ExamListActivity.class);
        // The boolean becomes an int extra: true sends 0 and false sends 1.
        intent.putExtra("exam type", flag ? 0 : 1);
        context.startActivity(intent);
    }
}
