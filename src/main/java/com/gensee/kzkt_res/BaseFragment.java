/*
 * Adds two helpers to the shared fragment base: a dp-to-pixel conversion, and a check of a
 * knowledge-base response whose error text goes to the hosting BaseActivity.
 */
package com.gensee.kzkt_res;

import android.app.Activity;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;

/**
 * 模块 Fragment 基类：知库接口的结果检查与错误提示交给宿主 BaseActivity
 */
public abstract class BaseFragment extends com.gensee.commonlib.BaseFragment {
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public int dp2px(float dpValue) {
        return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * instanceof is false both for a null activity (detached fragment) and for a host of another
     * type, so the message is dropped in those cases.
     */
    public void showErrMsgOnUIThread(String msg) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showErrMsgOnUIThread(msg);
        }
    }

    /**
     * A null response counts as a failure and shows nothing. A message is shown only when the
     * response is not OK and showError is true.
     */
    public boolean isOKWithKuBaResponse(BaseZhiKuResponse response, boolean showError) {
        if (response == null) {
            return false;
        }
        if (response.isOK()) {
            return true;
        }
        if (showError) {
            showErrMsgOnUIThread(response.resultMsg);
        }
        return false;
    }
}
