/*
 * Extends ListView with a pull-to-refresh header row and a tap-to-load footer. onTouchEvent grows
 * the header while the list is at its top, and on release past the pull height it fires onRefresh;
 * a footer click fires onLoadMore. mPullRefreshing and mPullLoading block repeat callbacks until
 * the owner calls stopRefresh or stopLoadMore. The view is its own scroll listener and forwards
 * scroll events to any listener set from outside.
 */
package com.gensee.glive.manage.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.webcast.R;

/**
 * ListView with a pull-down header (refresh) and a footer (load more). The header is the list's
 * first row, so adapter positions are list positions minus one.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉超过这个比例的头部高度才刷新 */
    private static final float OFFSET_RADIO = 1.8f;

    private BaseXListViewHeader mHeaderView;
    private TextView mFooterView;
    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    /**
     * Tracks whether mFooterView is in the list, so addFootView and removeFootView can be called
     * any number of times.
     */
    private boolean bFootAdded = false;
    /**
     * -1 means no touch is in progress; onTouchEvent then takes the next event's Y as the start.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Goes to super because the override below only stores the outside listener; without this
        // call the list would never report scroll events to this class.
        super.setOnScrollListener(this);
        mHeaderView = new LiveXListViewHeader(context);
        addHeaderView(mHeaderView);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // Footer padding is half the pull height above and below the text.
        int pad = context.getResources().getDimensionPixelSize(R.dimen.gs_header_height_pull) / 2;
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterView.setText(R.string.gs_list_footer_more);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // Only hides or shows the footer; it takes part in the list only after addFootView, and
        // taps start a load only while this flag is true.
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void addFootView() {
        if (!bFootAdded) {
            addFooterView(mFooterView);
            bFootAdded = true;
        }
    }

    public void removeFootView() {
        if (bFootAdded) {
            removeFooterView(mFooterView);
            bFootAdded = false;
        }
    }

    /**
     * Always collapses the header and sets it back to normal, even when no refresh was running.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderView.setState(BaseXListViewHeader.STATE_NORMAL);
        mHeaderView.setVisiableHeight(0);
    }

    public void stopLoadMore() {
        // The text is put back only if a load was running, so a call without a load changes
        // nothing.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText(R.string.gs_list_footer_more);
        }
    }

    private void startLoadMore() {
        // Refuses a second load while one is pending, so repeated taps give one onLoadMore.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setText(R.string.gs_list_header_refreshing);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a release has no start point, so its own Y is used and its delta
        // is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows only at the top of the list and only when it is already showing
                // or the finger moves down; an upward move with a closed header scrolls the list
                // as usual.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // Finger movement is damped by 1.8: a 36 px drag adds 20 px of header height.
                    mHeaderView.setVisiableHeight((int) (mHeaderView.getVisiableHeight() + deltaY / OFFSET_RADIO));
                    mHeaderView.setState(BaseXListViewHeader.STATE_READY);
                    // Keeps the header row pinned at the top while it is being pulled.
                    setSelection(0);
                }
                break;
            default:
                // Any action other than down and move, such as up or cancel, ends the gesture and
                // clears the start point.
                mLastY = -1;
                // Refresh starts only when the header is taller than the pull height, measured at
                // release.
                if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
                        && mHeaderView.getVisiableHeight() > getResources().getDimensionPixelSize(R.dimen.gs_header_height_pull)) {
                    mPullRefreshing = true;
                    mHeaderView.setState(BaseXListViewHeader.STATE_REFRESHING);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    mHeaderView.setState(BaseXListViewHeader.STATE_NORMAL);
                    mHeaderView.setVisiableHeight(0);
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、上拉加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
