/*
 * The two states, loading and network disconnected, each show the layer and switch the other view
 * off, so only one is visible at a time. The holder's own root view is never shown or hidden here.
 */
package com.gensee.holder;

import android.view.View;
import android.view.ViewGroup;

import com.gensee.webcast.R;

/**
 * 加载中和断网提示。根视图是整个直播页，显示与隐藏只作用于其中的加载层 linLoadPro。
 */
public class LoadingViewHolder extends BaseHolder {

    protected View linLoadPro;
    protected View linloadPb;
    protected View linLoadNetDisconnected;

    public LoadingViewHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        linLoadPro = findViewById(R.id.linLoadPro);
        linloadPb = findViewById(R.id.linLoadPb);
        linLoadNetDisconnected = findViewById(R.id.linLoadNetDisconnected);
    }

    @Override
    public void show(boolean isShow) {
        // Touches only the loading layer; the page root keeps its visibility.
        linLoadPro.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isShow() {
        return linLoadPro.getVisibility() == View.VISIBLE;
    }

    /** 显示加载中 */
    public void showLinLoadPb() {
        show(true);
        // Shows the layer before switching views, so a hidden layer becomes visible with the
        // spinner.
        linloadPb.setVisibility(View.VISIBLE);
        linLoadNetDisconnected.setVisibility(View.GONE);
    }

    /** 显示网络已断开 */
    public void showLinLoadNetDisconnected() {
        show(true);
        linloadPb.setVisibility(View.GONE);
        linLoadNetDisconnected.setVisibility(View.VISIBLE);
    }

    public void setLinLoadNetDisconnectedVisible(boolean visible) {
        // Changes only the disconnected view; the spinner and the layer's own visibility are left
        // as they are.
        linLoadNetDisconnected.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLinLoadProLayoutParams(ViewGroup.LayoutParams lp) {
        linLoadPro.setLayoutParams(lp);
    }

    public void bringToFront() {
        // Raises the loading layer within its own parent, above the other children there.
        linLoadPro.bringToFront();
    }
}
