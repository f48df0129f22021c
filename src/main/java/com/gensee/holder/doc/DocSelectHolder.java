/*
 * Lists the names of the documents returned by the doc module, keeping docList and the adapter in
 * the same order so that a clicked position maps to its PduDoc, and passes the chosen doc to
 * OnSwitchDocListener. The other panel starts a photo or album pick through ImageBaseActivity. The
 * resulting path comes back through onResult, which decodes it and opens it as a new document. The
 * list is rebuilt on open, close, finished upload, room join and restore, and is emptied on
 * reconnect; whether the panel was shown is kept in the saved instance state.
 */
package com.gensee.holder.doc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.gensee.core.RTLive;
import com.gensee.glive.ImageBaseActivity;
import com.gensee.holder.BaseHolder;
import com.gensee.pdu.PduDoc;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主讲人的文档选择：列出已打开的文档，点一个切过去；"其它"面板可拍照或从相册选一张图片作为新文档
 * （选好后经 onResult 打开）。
 */
public class DocSelectHolder extends BaseHolder implements AdapterView.OnItemClickListener {

    /**
     * Bundle key for whether the panel was visible.
     */
    private static final String KEY_SHOW = "doc_select_show";

    /**
     * Parallel to the adapter's names: entry i of both refers to the same document.
     */
    private final List<PduDoc> docList = new ArrayList<PduDoc>();
    private ArrayAdapter<String> adapter;
    private View lyOther;
    private OnSwitchDocListener onSwitchDocListener;

    public DocSelectHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        ListView lv = (ListView) findViewById(R.id.doc_select_lv);
        // Backed by a mutable ArrayList, so the adapter's clear and add calls work.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lyOther = findViewById(R.id.doc_select_other_ly);
        findViewById(R.id.doc_select_other_tv).setOnClickListener(this);
        findViewById(R.id.doc_select_camera_tv).setOnClickListener(this);
        findViewById(R.id.doc_select_album_tv).setOnClickListener(this);
        findViewById(R.id.doc_select_close_iv).setOnClickListener(this);
    }

    public void setOnSwitchDocListener(OnSwitchDocListener listener) {
        this.onSwitchDocListener = listener;
    }

    /** 按文档模块当前的文档重建列表 */
    public void notifyData() {
        // getDocs may return null. The list is cleared in every case, so a null result leaves an
        // empty list.
        List<PduDoc> docs = RTLive.getIns().getRtSdk().getDocModule().getDocs();
        docList.clear();
        adapter.clear();
        if (docs != null) {
            for (PduDoc doc : docs) {
                docList.add(doc);
                adapter.add(doc.getDocName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check keeps a stale position from reaching docList. The panel closes even
        // when no switch is made.
        if (position < docList.size() && onSwitchDocListener != null) {
            onSwitchDocListener.onSwitchDoc(docList.get(position));
        }
        show(false);
    }

    public boolean idDocSelectOtherShow() {
        return lyOther.getVisibility() == View.VISIBLE;
    }

    public void docSelectOtherVisible(boolean visible) {
        lyOther.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 选好的图片作为文档打开；读不出图片时提示。
     */
    public void onResult(String fileName) {
        // A null name, or a file that BitmapFactory cannot decode, shows the failure toast and
        // keeps the panel open.
        Bitmap bitmap = fileName == null ? null : BitmapFactory.decodeFile(fileName);
        if (bitmap == null) {
            Toast.makeText(getContext(), R.string.gs_doc_open_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the path and the decoded bitmap go to openDoc; the panels close only after that
        // call.
        RTLive.getIns().getRtSdk().getDocModule().openDoc(fileName, bitmap);
        docSelectOtherVisible(false);
        show(false);
    }

    public void onDocOpened(PduDoc doc) {
        notifyData();
    }

    public void onDocClose(int docId) {
        notifyData();
    }

    public void onPageReady(int docId, boolean ready) {
    }

    /** 3 为上传完成 */
    public void onDocUploadStatus(int docId, int status) {
        if (status == 3) {
            notifyData();
        }
    }

    public void onRoomJoin() {
        // Posted, so the list is rebuilt through the holder's view queue after the join.
        post(new Runnable() {
            @Override
            public void run() {
                notifyData();
            }
        });
    }

    public void onRoomReconnect() {
        post(new Runnable() {
            @Override
            public void run() {
                // The list is emptied here and filled again by a later notifyData.
                docList.clear();
                adapter.clear();
            }
        });
    }

    public void onResume() {
    }

    public void onStop() {
    }

    @Override
    public void onSaveInstence(Bundle outState) {
        outState.putBoolean(KEY_SHOW, isShow());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        // A panel is reopened only when true was saved. The list is reloaded because the names are
        // not stored in the bundle.
        if (savedState != null && savedState.getBoolean(KEY_SHOW, false)) {
            show(true);
            notifyData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Other toggles the panel. The camera and album actions need the holder's context to be an
        // ImageBaseActivity and do nothing otherwise; the file name is made unique with the
        // current time in milliseconds.
        if (id == R.id.doc_select_other_tv) {
            docSelectOtherVisible(!idDocSelectOtherShow());
        } else if (id == R.id.doc_select_camera_tv && getContext() instanceof ImageBaseActivity) {
            ((ImageBaseActivity) getContext()).takePhoto("doc_" + System.currentTimeMillis() + ".jpg");
        } else if (id == R.id.doc_select_album_tv && getContext() instanceof ImageBaseActivity) {
            ((ImageBaseActivity) getContext()).fromAlbums("doc_" + System.currentTimeMillis() + ".jpg");
        } else if (id == R.id.doc_select_close_iv) {
            docSelectOtherVisible(false);
            show(false);
        }
    }

    public interface OnSwitchDocListener {
        void onSwitchDoc(PduDoc pduDoc);
    }
}
