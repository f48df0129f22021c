/*
 * Response for the welcome message: paging counts plus one XiaoKuWelcomeBean with the result code,
 * answer and session details.
 */
package com.gensee.librarybar.pabean;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;

public class XiaoKuWelcomeRes extends BaseZhiKuResponse {

    public int total;
    public XiaoKuWelcomeBean resultObject;
    public int page;
    public int size;


    public static class XiaoKuWelcomeBean {

        public String resultCode;
        public String resultMsg;
        public String msgId;
        public String answerType;
        public String answer;
        public String sessionId;
        public String mediaType;
    }
}
