/*
 * Adds a success check for the older response format on top of the shared base activity. On
 * failure it shows the server's message, or a generic network error when there is none.
 */
package com.gensee.pacx_kzkt.activity;

import com.gensee.pacx_kzkt.bean.BaseRsponsBean;
import com.gensee.pacx_kzkt.net.RespBase;

/**
 * 壳工程页面的基类：与各模块共用 kzkt_res 的基类(结果检查、学习时长上报、锁屏广播等)，
 * 另外检查旧版接口(pacx_kzkt.net)的返回
 */
public class BaseActivity extends com.gensee.kzkt_res.BaseActivity {

    /**
     * 旧版接口的结果：http 200、ret "0" 且 code "10000" 才算成功，否则提示 msg(没有时提示网络错误)
     */
    public boolean checkRespons(RespBase result) {
        // The cast requires the result data to be a BaseRsponsBean. A null result or null data
        // gives a null bean, which counts as failure.
        BaseRsponsBean bean = result == null ? null : (BaseRsponsBean) result.getResultData();
        // For example, ret "0" with code "10001" fails, and that response's msg is shown.
        if (bean != null && result.isHttpResultOk() && "0".equals(bean.getRet()) && "10000".equals(bean.getCode())) {
            return true;
        }
        showErrMsg(bean == null || bean.getMsg() == null || bean.getMsg().isEmpty() ? "网络错误，请稍后重试" : bean.getMsg());
        return false;
    }
}
