/*
 * Fills a grid with the labels 1 to n, where n is the page count of the doc module's current
 * document. A tap reports its position to OnPageSwitchListener and then hides the grid.
 */
package com.gensee.holder.doc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.pdu.PduDoc;
import com.gensee.webcast.R;

import java.util.ArrayList;

/**
 * 主讲人的翻页：列出当前文档的页码（1..n），点一页翻过去。
 */
public class PageSelectHolder extends BaseHolder implements AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    private OnPageSwitchListener onPageSwitchListener;

    public PageSelectHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        GridView gv = (GridView) findViewById(R.id.page_select_gv);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        findViewById(R.id.page_select_close_iv).setOnClickListener(this);
    }

    public void setOnPageSwitchListener(OnPageSwitchListener listener) {
        this.onPageSwitchListener = listener;
    }

    public void notifyData() {
        adapter.clear();
        PduDoc doc = RTLive.getIns().getRtSdk().getDocModule().getCurrentDoc();
        // With no current document the count is 0 and the grid stays empty.
        int count = doc == null ? 0 : doc.getPageCount();
        // Labels are one-based while the reported position is zero-based: tapping label 3 sends 2.
        for (int i = 1; i <= count; i++) {
            adapter.add(String.valueOf(i));
        }
    }

    /** position is the zero-based page index */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onPageSwitchListener != null) {
            onPageSwitchListener.onSwitchPage(position);
        }
        // The grid closes even when no listener is set.
        show(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_select_close_iv) {
            show(false);
        }
    }

    public interface OnPageSwitchListener {
        void onSwitchPage(int pageIndex);
    }
}
