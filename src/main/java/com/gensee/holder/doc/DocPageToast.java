/*
 * Shows a page label such as "1/5" and hides it 2 seconds after the most recent call.
 */
package com.gensee.holder.doc;

import android.view.View;
import android.widget.TextView;

import com.gensee.holder.BaseHolder;
import com.gensee.webcast.R;

/**
 * 翻页时短暂显示"当前页/总页数"，2 秒后自动隐藏。
 */
public class DocPageToast extends BaseHolder {

    /**
     * Milliseconds the label stays up after the last call.
     */
    private static final int SHOW_TIME = 2000;

    private TextView tvPage;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            show(false);
        }
    };

    public DocPageToast(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        tvPage = (TextView) findViewById(R.id.doc_page_toast_tv);
    }

    /** content 如 "1/5" */
    public void setDocPageToast(String content) {
        tvPage.setText(content);
        show(true);
        // The pending hide is cancelled first, so quick page turns keep the label up until 2
        // seconds after the last turn, not the first.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }
}
