/*
 * An EditText that tells a listener when the back key is released before the input method handles
 * it, which is when the soft keyboard gets closed. Every key seen here is logged.
 */
package com.gensee.commonlib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.gensee.commonlib.utils.LogUtils;

public class MyEditText extends AppCompatEditText {
    private OnSoftInputDownListener onSoftInputDownListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSoftInputDownListener(OnSoftInputDownListener onSoftInputDownListener) {
        this.onSoftInputDownListener = onSoftInputDownListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        LogUtils.e("keyCode：" + keyCode);
        // Only the release of back triggers the callback; returning false still lets the event
        // reach the input method and normal dispatch, so the keyboard closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (onSoftInputDownListener != null) {
                onSoftInputDownListener.onSoftInputDown();
            }
            LogUtils.e("键盘收起");
            super.onKeyPreIme(keyCode, event);
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnSoftInputDownListener {
        void onSoftInputDown();
    }

}
