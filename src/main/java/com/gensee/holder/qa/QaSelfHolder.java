/*
 * Shows the viewer's own questions and answers. Pull-down and load-more run QaMsgQueue's
 * self-paging on the thread pool, and the queue reports the resulting pages to its listener.
 * refreshMsg packs a page and its latest flag into a Message, which BaseQaHolder.onMessage reads.
 * Row callbacks go to the same OnQaSelfListener that setOnQaSelfListener installs on the adapter.
 */
package com.gensee.holder.qa;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.qa.impl.QaAdapter;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.utils.ThreadPool;

import java.util.List;

/**
 * "只看自己"的问答列表。结果码与 QaHolder 相同（20002 刷新、20006 下拉、20007 上拉、20008 取消），
 * 由 BaseQaHolder.onMessage 处理；行上的回调交给 OnQaSelfListener（即 QaHolder）。
 */
public class QaSelfHolder extends BaseQaHolder {

    private OnQaSelfListener onQaSelfListener;

    public QaSelfHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    public void setOnQaSelfListener(OnQaSelfListener listener) {
        this.onQaSelfListener = listener;
        // The adapter is created in initComp, so this must be called after construction; the
        // listener then also receives the adapter's row callbacks.
        adapter.setOnQaAdapterListener(listener);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        adapter = new QaAdapter();
        lvChat.setAdapter(adapter);
    }

    /** "QALATEST" as read by BaseQaHolder.onMessage. */
    public void refreshMsg(int what, List<RtQaMsg> list, boolean bLatest) {
        // The page travels in obj, the result code in what and the latest flag in the bundle;
        // onMessage reads all three from there.
        Message msg = new Message();
        msg.obj = list;
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putBoolean("QALATEST", bLatest);
        msg.setData(bundle);
        sendMessage(msg);
    }

    public void resetLvBottom(boolean bottom) {
        setLvBottom(bottom);
    }

    /** 语音回复状态变了，重画各行 */
    public void notifyVoiceReplay() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        if (isShow) {
            // Each time the list is shown it jumps to the bottom, the newest rows.
            setLvBottom(true);
        }
    }

    @Override
    protected void refresh() {
        // The queue work is moved off the calling thread; its result comes back through the
        // queue's listener, not through a return value.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onSelfMessageFresh();
            }
        });
    }

    @Override
    protected void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onSelfMessageLoadMore();
            }
        });
    }

    public interface OnQaSelfListener extends QaAdapter.OnQaAdapterListener {
    }
}
