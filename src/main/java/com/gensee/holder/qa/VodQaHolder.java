/*
 * Shows the questions and answers of a recorded session, fetched page by page from VodPlayerImp.
 * Each page callback converts QAMsg items to RtQaMsg and then posts to the UI thread. There, page
 * 1 replaces the accumulated list and later pages are appended, nPageIndex becomes the received
 * page, and the adapter gets a fresh copy. expandMap keeps each answer's expanded state for the
 * adapter's callbacks, and release resets all of this.
 */
package com.gensee.holder.qa;

import android.view.View;

import com.gensee.core.VodPlayerImp;
import com.gensee.entity.QAMsg;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.qa.impl.QaAdapter;
import com.gensee.offline.OnHistoryErrCodeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播的问答记录：按页向点播服务取（第 1 页起），上拉取下一页，下拉重新从第 1 页取。
 */
public class VodQaHolder extends BaseQaHolder implements VodPlayerImp.OnVodQaHistoryListener,
        QaAdapter.OnQaAdapterListener, OnHistoryErrCodeListener {

    private VodPlayerImp vodPlayerImp;
    /**
     * Rows gathered from all pages received so far; in the shown code it is changed only inside
     * posted runnables and in release.
     */
    private final List<RtQaMsg> qaList = new ArrayList<RtQaMsg>();
    private final Map<String, Boolean> expandMap = new HashMap<String, Boolean>();
    /**
     * Number of the last page received; loadMore requests the page after it.
     */
    private int nPageIndex = 1;

    public VodQaHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        super.initComp(args);
        // args must be a VodPlayerImp, or the cast throws; null is allowed, and then no requests
        // are sent.
        vodPlayerImp = (VodPlayerImp) args;
        adapter = new QaAdapter();
        adapter.setOnQaAdapterListener(this);
        lvChat.setAdapter(adapter);
    }

    /** 从第 1 页重新取 */
    public void refreshQaHistory() {
        // The index is reset even without a player, so the next loadMore would ask for page 2.
        nPageIndex = 1;
        if (vodPlayerImp != null) {
            vodPlayerImp.getQatHistory(nPageIndex, this);
        }
    }

    /**
     * @param pageIndex 本页页码
     * @param more      后面还有
     */
    @Override
    public void onVodQaHistory(List<QAMsg> list, final int pageIndex, final boolean more) {
        // Conversion happens on the callback's thread before posting; a null list gives an empty
        // page, which still ends the refresh.
        final List<RtQaMsg> page = new ArrayList<RtQaMsg>();
        if (list != null) {
            for (QAMsg qa : list) {
                RtQaMsg msg = new RtQaMsg();
                msg.setQuestId(qa.getId());
                msg.setQuestion(qa.getQuestion());
                msg.setQuestOwnerName(qa.getQuestOwnerName());
                msg.setQuestTimgstamp(qa.getQuestTimestamp());
                msg.setAnswer(qa.getAnswer());
                msg.setAnswerOwner(qa.getAnswerOwner());
                msg.setAnswerTimestamp(qa.getAnswerTimestamp());
                // Example: question id "q1" answered at timestamp 1234 gives "q1_1234"; this id is
                // the key that isAnswerExpand and setAnswerExpand use.
                msg.setAnswerId(qa.getId() + "_" + qa.getAnswerTimestamp());
                page.add(msg);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Example: page 2 arriving after page 1 is appended, nPageIndex becomes 2, and the
                // next loadMore asks for page 3; page 1 or lower starts the list over.
                if (pageIndex <= 1) {
                    qaList.clear();
                }
                qaList.addAll(page);
                nPageIndex = pageIndex;
                // The adapter gets a copy, so later changes to qaList do not reach it until the
                // next notifyData.
                notifyData(new ArrayList<RtQaMsg>(qaList));
                // Passes true when the service reports that no further page exists.
                updateXListViewUi(!more);
                bRefreshing = false;
            }
        });
    }

    @Override
    public void onErrCode(int errCode) {
        post(new Runnable() {
            @Override
            public void run() {
                // An error is passed to the list UI as true, the same value a last page gives.
                updateXListViewUi(true);
                bRefreshing = false;
            }
        });
    }

    /**
     * Requests already in flight are not cancelled; a page arriving afterwards is still added.
     */
    public void release() {
        qaList.clear();
        expandMap.clear();
        nPageIndex = 1;
        if (adapter != null) {
            adapter.notifyData(new ArrayList<RtQaMsg>());
        }
    }

    @Override
    protected void refresh() {
        refreshQaHistory();
    }

    @Override
    protected void loadMore() {
        // nPageIndex moves only when a page arrives, so repeated loadMore calls before the
        // response all request the same page.
        if (vodPlayerImp != null) {
            vodPlayerImp.getQatHistory(nPageIndex + 1, this);
        }
    }

    @Override
    public byte getVoiceReplyVlaue(String questionId) {
        // Recorded sessions carry no voice-reply state here; every question reports 0.
        return 0;
    }

    @Override
    public boolean isAnswerExpand(String answerId) {
        // Answers with no stored entry count as collapsed.
        Boolean b = expandMap.get(answerId);
        return b != null && b;
    }

    @Override
    public void setAnswerExpand(String answerId, boolean bExpanded) {
        expandMap.put(answerId, bExpanded);
    }

    @Override
    public int getLvWidth() {
        return lvChat.getWidth();
    }

    @Override
    public void notifyView(int position, int height) {
        // position and height are ignored; the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }
}
