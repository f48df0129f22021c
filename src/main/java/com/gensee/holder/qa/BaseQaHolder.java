/*
 * Shared message handling for Q&A list holders. For each handled code, onMessage takes a list of
 * RtQaMsg as obj and a "QALATEST" flag from the bundle. It hands the list to the adapter through
 * notifyData and passes the flag to updateXListViewUi. Subclasses create the adapter.
 */
package com.gensee.holder.qa;

import android.os.Bundle;
import android.view.View;

import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.LvHolder;
import com.gensee.holder.qa.impl.QaAdapter;

import java.util.List;

public abstract class BaseQaHolder extends LvHolder {
    public BaseQaHolder(View rootView, Object obj) {
        super(rootView, obj);
    }
    /**
     * Assigned by subclasses; notifyData does nothing while it is null.
     */
    protected QaAdapter adapter;

    public void onMessage(int msg, Object obj, Bundle data) {
        super.onMessage(msg, obj, data);
        switch (msg) {
            case 20000:
            case 20002:
                // Every handled code reads the bundle, so data must be non-null for these
                // messages.
                boolean latest3 = data.getBoolean("QALATEST");
                notifyData((List<RtQaMsg>) obj);
                updateXListViewUi(latest3);
                break;
            case 20001:
            case 20008:
                notifyData((List<RtQaMsg>) obj);
                if (msg == 20001) {
                    // Only for 20001: after 500 ms, if the last row is visible (first visible
                    // position plus the visible child count equals the total count), the list is
                    // marked as at bottom and the scroll-to-bottom handling runs.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lvChat.getFirstVisiblePosition() + lvChat.getChildCount() == lvChat.getCount()) {
                                setLvBottom(true);
                                onScrollToBottom(true);
                            }
                        }
                    }, 500);
                }
                boolean latest6 = data.getBoolean("QALATEST");
                updateXListViewUi(latest6);
                break;
            case 20004:
            case 20006:
                boolean latest = data.getBoolean("QALATEST");
                updateXListViewUi(latest);
                notifyData((List<RtQaMsg>) obj);
                onLvReLoad();
                // Pull and load completions clear the refreshing flag so that another request can
                // start.
                bRefreshing = false;
                break;
            case 20005:
            case 20007:
                // The load-more indicator is stopped before the new rows are set.
                lvChat.stopLoadMore();
                notifyData((List<RtQaMsg>) obj);
                boolean latest2 = data.getBoolean("QALATEST");
                updateXListViewUi(latest2);
                bRefreshing = false;
                break;
            default:
                break;

        }
    }


    protected void notifyData(List<RtQaMsg> msgList) {
        if (adapter != null) {
            adapter.notifyData(msgList);
            // The 500 ms delay lets the new rows reach the list before it jumps to position
            // msgList.size() at the end. The jump happens only if the list is still at the bottom.
            // msgList must be non-null, since the runnable reads its size.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getLvBottom()) {
                        lvChat.setSelection(msgList.size());
                    }
                }
            }, 500);
        }
    }
}
