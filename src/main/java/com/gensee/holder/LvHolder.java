/*
 * Base holder for a message list. It wires an XListView so that a pull down calls refresh and a
 * pull up calls loadMore, and it sets bRefreshing before each call. bLvBottom tracks whether the
 * last row is on screen. Subclasses implement the two fetches; when a page arrives they call
 * onLvReLoad and updateXListViewUi to close the header or footer and decide whether pull-up stays
 * enabled. Scroll events update bLvBottom only when it changes and then call onScrollToBottom,
 * which subclasses may override.
 */
package com.gensee.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.glive.manage.view.xlistview.XListView;
import com.gensee.webcast.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息列表组件（聊天、问答）：下拉取更早的一页，上拉取更新的一页；记录列表是否停在底部，
 * 停在底部时新消息到来会滚到最后。
 */
public abstract class LvHolder extends BaseHolder implements XListView.IXListViewListener {

    protected XListView lvChat;
    protected boolean bRefreshing = false;
    /**
     * Starts true, so a list that has not been scrolled yet counts as pinned to the bottom.
     */
    private final AtomicBoolean bLvBottom = new AtomicBoolean(true);
    /**
     * Only one copy bubble exists at a time; a new request dismisses the old one first.
     */
    private PopupWindow copyPopupWindow;

    public LvHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        lvChat = (XListView) findViewById(R.id.lv_chat);
        lvChat.setXListViewListener(this);
        lvChat.addFootView();
        // Pull-up starts disabled; updateXListViewUi turns it on only when the page shown is not
        // the newest.
        lvChat.setPullLoadEnable(false);
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is visible when the visible range reaches totalItemCount; e.g.
                // first 20 plus 10 visible over 30 items gives true. An empty list (0 + 0 >= 0)
                // also counts as bottom.
                boolean bottom = firstVisibleItem + visibleItemCount >= totalItemCount;
                // Reports only changes, so onScrollToBottom fires once per arrival or departure,
                // not on every scroll frame.
                if (bottom != bLvBottom.get()) {
                    setLvBottom(bottom);
                    onScrollToBottom(bottom);
                }
            }
        });
    }

    public boolean getLvBottom() {
        return bLvBottom.get();
    }

    public void setLvBottom(boolean bottom) {
        bLvBottom.set(bottom);
    }

    /**
     * The list reached (true) or left (false) its last row.
     */
    protected void onScrollToBottom(boolean bottom) {
    }

    /**
     * latest: the list holds the newest page, so there is nothing to load below it.
     */
    public void updateXListViewUi(boolean latest) {
        lvChat.stopRefresh();
        lvChat.stopLoadMore();
        // latest true hides pull-up; false lets the user pull for a newer page.
        lvChat.setPullLoadEnable(!latest);
    }

    /** 下拉取到更早的一页后收起头部，停在顶部 */
    protected void onLvReLoad() {
        lvChat.stopRefresh();
        // After older rows are prepended the view sits near the top, so it is no longer pinned,
        // and later messages will not pull it down to the end.
        setLvBottom(false);
    }

    @Override
    public void onRefresh() {
        // Set before the fetch starts; ChatHolder clears it when the matching page result arrives.
        bRefreshing = true;
        refresh();
    }

    @Override
    public void onLoadMore() {
        bRefreshing = true;
        loadMore();
    }

    /** 取更早的一页 */
    protected abstract void refresh();

    /** 取更新的一页 */
    protected abstract void loadMore();

    /**
     * A "copy" bubble at the touch point (rawX, rawY) above the anchor row; a tap copies content.
     */
    protected void showCopyPopupWindow(View anchor, boolean isHongbao, int rawX, int rawY, final String content) {
        // With no anchor the popup has no window to attach to, so nothing is shown.
        if (anchor == null) {
            return;
        }
        if (copyPopupWindow != null && copyPopupWindow.isShowing()) {
            copyPopupWindow.dismiss();
        }
        TextView tvCopy = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.gs_copy_pop_layout, null);
        // Focusable with a transparent background and outside touches enabled, so a tap elsewhere
        // dismisses the bubble.
        copyPopupWindow = new PopupWindow(tvCopy, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        copyPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        copyPopupWindow.setOutsideTouchable(true);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("chat", content));
                }
                copyPopupWindow.dismiss();
            }
        });
        // Measured with UNSPECIFIED so its size is known before it is shown, for the offsets
        // below.
        tvCopy.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the bubble horizontally on the touch and lifts it by two of its own heights;
        // e.g. a 100x40 bubble at touch (300, 800) is placed at (250, 720).
        copyPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                rawX - tvCopy.getMeasuredWidth() / 2, rawY - tvCopy.getMeasuredHeight() * 2);
    }
}
