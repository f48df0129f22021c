/*
 * Helpers for dismissing the soft keyboard. isShouldHideInput tells whether a touch falls outside
 * an EditText, and hideInputMethod hides the keyboard for a view's window.
 */
package com.gensee.kzkt_chat.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtis {

    // 在空白区域触发隐藏键盘事件
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds come from getLocationInWindow, so the event's x and y must be window
            // coordinates. The strict comparisons make a touch exactly on an edge count as
            // outside.
            if (event.getX() > left && event.getX() < right
                    && (event.getY() > top && event.getY() < bottom)) {
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
           // Returns the manager's result, which is false when nothing was hidden.
           return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

}
