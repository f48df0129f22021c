/*
 * Lists VOD chapters and keeps the list in step with playback. Chapter data replaces both the
 * chapters list and the adapter rows in one posted step, so row i matches chapters.get(i). A click
 * seeks the player to that chapter's start, and position updates check the chapter whose start was
 * last reached.
 */
package com.gensee.holder.doc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gensee.core.VodPlayerImp;
import com.gensee.entity.DocInfo;
import com.gensee.holder.BaseHolder;
import com.gensee.util.GenseeUtils;

import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播章节：按文档列出章节（标题和开始时间），点一个跳到该处播放；播放到哪章就选中哪章。
 */
public class VodChapterHolder extends BaseHolder implements VodPlayerImp.OnVodChapterListener,
        AdapterView.OnItemClickListener {

    private VodPlayerImp vodPlayerImp;
    private ListView lvChapter;
    private ArrayAdapter<String> adapter;
    /**
     * Same order as the adapter rows; list positions index into it.
     */
    private final List<DocInfo> chapters = new ArrayList<DocInfo>();

    public VodChapterHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        vodPlayerImp = (VodPlayerImp) args;
        lvChapter = (ListView) findViewById(R.id.vod_chapter_lv);
        // Single choice together with the activated row layout highlights the checked chapter.
        lvChapter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_activated_1,
                new ArrayList<String>());
        lvChapter.setAdapter(adapter);
        lvChapter.setOnItemClickListener(this);
    }

    @Override
    public void onVodChapterData(final List<DocInfo> list) {
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread; both lists are rebuilt together so their indices stay
                // aligned.
                chapters.clear();
                chapters.addAll(list);
                adapter.clear();
                for (DocInfo info : list) {
                    // A null or empty title falls back to the document name.
                    String title = info.getTitle() == null || info.getTitle().isEmpty() ? info.getDocName() : info.getTitle();
                    // Timestamps are in milliseconds and are divided by 1000 into whole seconds
                    // for the time label, e.g. 65000 becomes 65.
                    adapter.add(GenseeUtils.getTimeHHMMSS((int) (info.getTimeStamp() / 1000)) + "  " + title);
                }
            }
        });
    }

    /** position 为播放位置（毫秒）：选中开始时间不晚于它的最后一章 */
    @Override
    public void onVodChapterPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                int index = -1;
                // Scans every chapter and keeps the last match. With starts 0, 60000 and 120000
                // and position 90000, the index ends at 1.
                for (int i = 0; i < chapters.size(); i++) {
                    if (chapters.get(i).getTimeStamp() <= position) {
                        index = i;
                    }
                }
                // A position before the first chapter leaves index at -1, and the previous check
                // stays.
                if (index >= 0) {
                    lvChapter.setItemChecked(index, true);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check ignores a row position that has no matching chapter.
        if (vodPlayerImp != null && position < chapters.size()) {
            vodPlayerImp.selectVodChapter((int) chapters.get(position).getTimeStamp());
        }
    }
}
