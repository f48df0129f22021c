/*
 * Holds a response whose resultObject lists hot questions as plain strings.
 */
package com.gensee.librarybar.pabean;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;

import java.util.List;

/**
 * 热门问题
 */

public class HotQuestionRes extends BaseZhiKuResponse {
    public HotQuestionBean resultObject;

    public static class HotQuestionBean {
        public List<String> questionList;
    }
}
