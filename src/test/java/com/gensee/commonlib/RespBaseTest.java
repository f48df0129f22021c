package com.gensee.commonlib;

import com.gensee.commonlib.basebean.BaseListRsp;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.basebean.BaseZhiBean;
import com.gensee.commonlib.net.HttpResult;
import com.gensee.commonlib.net.RespBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Every request's reply goes through RespBase and then BaseActivity.checkRespons.
 */
@RunWith(RobolectricTestRunner.class)
public class RespBaseTest {

    private static RespBase parse(String body) {
        return parse(body, BaseListRsp.class);
    }

    private static RespBase parse(String body, final Class<?> clazz) {
        RespBase respBase = new RespBase() {
            @Override
            public void parseResultData(String data, int code) {
                parseData(data, code, clazz);
            }
        };
        HttpResult httpResult = new HttpResult();
        httpResult.setResult(200);
        httpResult.setValue(body);
        respBase.onResp(httpResult);
        return respBase;
    }

    @Test
    public void successReplyIsParsedIntoTheBeanAndPassesTheCheck() {
        RespBase respBase = parse("{\"ret\":\"0\",\"msg\":\"\",\"data\":{\"code\":\"10000\",\"message\":\"成功\","
                + "\"data\":{\"totalCount\":42,\"totalPage\":3}}}");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertTrue(activity.checkRespons(respBase, false));
        BaseListRsp rsp = (BaseListRsp) respBase.getResultData();
        assertEquals(42, rsp.getTotalCount());
        assertEquals("10000", rsp.getCode());
    }

    @Test
    public void businessErrorFailsTheCheckAndKeepsTheServerMessage() {
        RespBase respBase = parse("{\"ret\":\"0\",\"data\":{\"code\":\"20001\",\"message\":\"验证码过期或输入不正确!\",\"data\":null}}");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertFalse(activity.checkRespons(respBase, false));
        assertEquals("验证码过期或输入不正确!", ((BaseRspBean) respBase.getResultData()).getMessage());
    }

    @Test
    public void businessErrorFailsTheContestCheck() {
        RespBase respBase = parse("{\"ret\":\"0\",\"data\":{\"code\":\"20001\",\"message\":\"x\",\"data\":null}}",
                BaseZhiBean.class);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertFalse(activity.checkRespForZhi(respBase, false));
    }
}
