/*
 * Shows a custom centered toast and checks the current user against the server blacklist. reqBlack
 * calls the blacklist API, switches to the UI thread on success, and reports true or false through
 * the shared ShareShow listener.
 */
package com.gensee.librarybar.httputils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ShareShow;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.BlacklistBO;

public class ToastShowUtils {

    public static ToastShowUtils instance;

    private ToastShowUtils() {
    }

    /**
     * Double-checked creation under the class lock.
     */
    public static ToastShowUtils getInstance() {
        if (instance == null) {
            synchronized (ToastShowUtils.class) {
                if (instance == null) {
                    instance = new ToastShowUtils();
                }
            }
        }
        return instance;
    }

    public void showContent(Activity activity, String message) {
        // When message is null or empty, the toast keeps the text already in item_experience.
        View view = View.inflate(activity, R.layout.item_experience, null);
        TextView textView = view.findViewById(R.id.tv_conent);
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }

        Toast toast = new Toast(activity);
        // Centered, then shifted by 12 and 20 pixels on x and y.
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


    /*请求黑名单配置 展示*/
    public void reqBlack(Activity activity) {

        // activity must be a BaseActivity, because every callback casts it. On failure, the
        // message is shown through showErrMsgOnUIThread and the listener is not called.
        HttpManager.getInstance().api44_userBlacklist_queryById(new HttpCallback<BlacklistBO>() {
            @Override
            public void onSuccess(BlacklistBO result) {
                ((BaseActivity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response that fails isOKWithKuBaResponse calls no listener. A
                        // non-empty resultObject reports false and shows an error message, while a
                        // null or empty one reports true. When no listener is registered, nothing
                        // happens, not even the error message.
                        if (((BaseActivity) activity).isOKWithKuBaResponse(result, false)) {
                            if (result.getResultObject() != null) {
                                if (result.getResultObject().size() > 0) {
                                    if (ShareShow.getInstance().getOnBlackListBOListener() != null) {
                                        ShareShow.getInstance().getOnBlackListBOListener().OnBlackListBOListener(false);
                                        ((BaseActivity) activity).showErrMsg("您当前被禁止发经验，请联系管理员");
                                    }
                                } else {
                                    if (ShareShow.getInstance().getOnBlackListBOListener() != null) {
                                        ShareShow.getInstance().getOnBlackListBOListener().OnBlackListBOListener(true);
                                    }
                                }
                            } else {
                                if (ShareShow.getInstance().getOnBlackListBOListener() != null) {
                                    ShareShow.getInstance().getOnBlackListBOListener().OnBlackListBOListener(true);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                ((BaseActivity) activity).showErrMsgOnUIThread(msg);
            }
        });
    }

}
