/*
 * Shows two tip strips at the top of the screen: a scrolling system broadcast line and a Q&A
 * "replying" line. Chat and Q&A listener callbacks each wrap their view work in a Runnable passed
 * to post, which makes the strip visible and reloads its scrolling text. The broadcast path also
 * slides the system strip down into place. The system strip hides itself when its scroll view
 * calls scrollClose, and the Q&A strip hides only on onQaReplyStop. Every callback uses views
 * looked up in initComp, so that must run first.
 */
package com.gensee.holder.topmessage;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.gensee.holder.BaseHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.qa.impl.QaImpl;
import com.gensee.view.AutoScrollTextView;
import com.gensee.view.QaScrollTextView;
import com.gensee.webcast.R;

public class TopMsgTipHolder extends BaseHolder implements ChatImpl.OnChatTopMsgTipListener,
        AutoScrollTextView.OnAutoScrollTextViewListener, QaImpl.OnQaTopMsgTipListener {

    protected LinearLayout lySysMsg;
    protected AutoScrollTextView tvSysMsg;
    protected LinearLayout lyQaMsg;
    protected QaScrollTextView tvQaMsg;

    public TopMsgTipHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        lySysMsg = (LinearLayout) findViewById(R.id.sys_msg_tip_ly);
        tvSysMsg = (AutoScrollTextView) findViewById(R.id.sys_msg_content_tv);
        tvSysMsg.setOnAutoScrollTextViewListener(this);
        // Starts with empty text. The cast means the holder's context must be an Activity, or this
        // throws ClassCastException.
        tvSysMsg.initScrollTextView(((Activity) getContext()).getWindowManager(), "", getContext().getResources().getColor(R.color.gs_msg_content));

        lyQaMsg = (LinearLayout) findViewById(R.id.qa_msg_tip_ly);
        tvQaMsg = (QaScrollTextView) findViewById(R.id.qa_msg_content_tv);
    }

    @Override
    protected void initData(Object obj) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBraodcastMsg(final String msg) {
        // The view changes run in a posted Runnable rather than inline in the listener callback.
        post(new Runnable() {
            @Override
            public void run() {
                if (lySysMsg.getVisibility() != View.VISIBLE) {
                    lySysMsg.setVisibility(View.VISIBLE);
                }

                // Each broadcast replaces the current scroll text, and the strip is made visible
                // before the text is reloaded.
                tvSysMsg.initScrollTextView(((Activity) getContext()).getWindowManager(), msg, getContext().getResources().getColor(R.color.gs_msg_content));
                enter(lySysMsg);
            }
        });

    }

    @Override
    public void onPrivateMsg(String context) {

    }

    private void enter(View view) {
        // Slides from one view height above its resting place down to 0 over 1000 ms. For example,
        // a 40 px strip moves from y -40 to 0. Before layout the height is 0, so there is no
        // visible motion.
        TranslateAnimation outAnim = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        outAnim.setDuration(1000);
        view.setAnimation(outAnim);
        outAnim.startNow();

    }


    @Override
    public void onQaReplying(final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                if (lyQaMsg.getVisibility() != View.VISIBLE) {
                    lyQaMsg.setVisibility(View.VISIBLE);
                }

                // The question is wrapped in double quotes and the replying string is appended.
                // For example, content abc gives "abc" followed by the gs_qa_replying text.
                tvQaMsg.initScrollTextView(((Activity) getContext()).getWindowManager(), "\"" + content + "\"" + getString(R.string.gs_qa_replying), getContext().getResources().getColor(R.color.gs_msg_content));
            }
        });
    }

    @Override
    public void onQaReplyStop() {
        post(new Runnable() {
            @Override
            public void run() {
                // Closes the text and hides the strip only once; later stop calls while it is
                // already GONE do nothing.
                if (lyQaMsg.getVisibility() != View.GONE) {
                    tvQaMsg.close();
                    lyQaMsg.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Hides only the system strip; the Q&A strip is unaffected. Unlike the other callbacks, this
     * is not posted.
     */
    @Override
    public void scrollClose() {
        lySysMsg.setVisibility(View.GONE);
    }


}
