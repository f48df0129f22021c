package com.gensee.glive.manage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.glive.manage.entity.BaseEntity;
import com.gensee.glive.manage.service.RespBase;
import com.gensee.glive.manage.view.xlistview.XListView;

/**
 * Paged list fragment: its view is an XListView; a pull refresh reloads page 1, a load more asks
 * for currentPage (already advanced by the subclass). Results come back through sendMessage to
 * onMessage on the main thread.
 */
public abstract class BaseLvFragment extends Fragment implements XListView.IXListViewListener,
        View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    protected XListView lv;
    protected int currentPage = 1;
    protected boolean bPullRefresh = false;
    protected boolean bLoadingMore = false;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what, msg.obj, msg.getData());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lv = new XListView(getActivity());
        lv.setXListViewListener(this);
        lv.setPullLoadEnable(false);
        return lv;
    }

    @Override
    public void onRefresh() {
        bPullRefresh = true;
        currentPage = 1;
        getRemoteData();
    }

    @Override
    public void onLoadMore() {
        bLoadingMore = true;
        getRemoteData();
    }

    /** 列表数据重新载入后，收起下拉头 */
    protected void onLvReLoad() {
        if (lv != null) {
            lv.stopRefresh();
        }
    }

    /** 清掉已载入的数据 */
    protected void clearSiteData() {
    }

    /** 请求第 currentPage 页，结果交给 sendMessage */
    protected abstract void getRemoteData();

    protected void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    protected void onMessage(int what, Object obj, Bundle msgBundle) {
    }

    /**
     * false for no result or a result whose entity is not ok.
     */
    protected boolean checkParams(RespBase respBase) {
        Object o = respBase == null ? null : respBase.getResultData();
        if (o == null) {
            return false;
        }
        return !(o instanceof BaseEntity) || ((BaseEntity) o).isOk();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
