/*
 * Wraps any adapter so that header views, then the adapter's items, then footer views appear as
 * one list, and adds a pull-to-refresh head that is always the first header. WrapAdapter maps each
 * position into one of the three ranges and shifts the inner adapter's change notices by the
 * header count. The refresh head is shown or hidden by changing its top margin. onTouchEvent moves
 * it through NORMAL, PULL_DOWN_REFRESH, LOOSEN_REFRESHING and REFRESHING, and the page ends a
 * refresh with onStopRefresh. A pull can start only after addRefreshViewCreator.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部/尾部 View 并支持下拉刷新的 RecyclerView。
 * 设置的 adapter 被包一层：先是头部(下拉刷新头在最前)，再是数据，最后是尾部。
 * 下拉刷新：列表在顶部时向下拖动露出刷新头，超过刷新头高度后松开即进入刷新，调用 RefreshViewCreator.onRefreshing，
 * 数据回来后调用 onStopRefresh 收起。
 */
public class RefreshRecyclerView extends RecyclerView {

    public static final int REFRESH_STATUS_NORMAL = 0x0011;// 默认状态
    public static final int REFRESH_STATUS_PULL_DOWN_REFRESH = 0x0022;// 下拉刷新状态
    public static final int REFRESH_STATUS_LOOSEN_REFRESHING = 0x0033;// 松开刷新状态
    public static final int REFRESH_STATUS_REFRESHING = 0x0044;// 正在刷新状态

    // below any type an adapter gives (adapters may use layout ids as types)
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Header types are MIN_VALUE plus an index below 10000000, and footer types take the next
     * 10000000 values; onCreateViewHolder sends any type at or above MIN_VALUE + 20000000 to the
     * wrapped adapter.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 10000000;
    /**
     * Example: a 200 px drag exposes 70 px of the head.
     */
    private static final float DRAG_INDEX = 0.35f;// 手指拖动距离与刷新头露出高度之比

    /**
     * Kept in display order; index 0 is the refresh head once a creator is added.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    // 每个头部/尾部 View 首次显示时记下，其 view type 取在此的序号，删掉前面的头部也不变，复用的 holder 总是拿着这个 View
    private final List<View> headerTypeViews = new ArrayList<>();
    private final List<View> footerTypeViews = new ArrayList<>();
    /**
     * Null until setAdapter gets a non-null adapter; header and footer changes made before then
     * only update the lists.
     */
    private WrapAdapter wrapAdapter;

    private RefreshViewCreator refreshCreator;
    private View refreshView;
    /**
     * Measured once in addRefreshViewCreator and used both as the full pull distance and as the
     * hiding margin.
     */
    private int refreshViewHeight;
    private int currentRefreshStatus = REFRESH_STATUS_NORMAL;
    private boolean forbidRefresh;
    private boolean firstShowProgress = true;
    /**
     * Raw screen y that the current pull is measured from; -1 means none since the last UP or
     * CANCEL.
     */
    private float downY = -1;

    public RefreshRecyclerView(Context context) {
        super(context);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter removes the wrapper; headers and footers stay in their lists for the next
        // adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        // Adding the same view twice is ignored.
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            notifyWrap();
        }
    }

    public void removeHeaderView(View view) {
        // The refresh head can't be removed here; only another addRefreshViewCreator replaces it.
        if (view != refreshView && headerViews.remove(view)) {
            notifyWrap();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyWrap();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyWrap();
        }
    }

    /**
     * 头部行数(含下拉刷新头)
     */
    public int getHeadViewSize() {
        return headerViews.size();
    }

    /**
     * 数据第 position 项当前是否已显示在列表中
     */
    public boolean itemIsShow(int position) {
        LayoutManager layoutManager = getLayoutManager();
        // Data positions are shifted by the header count, e.g. data item 0 with two headers is
        // adapter position 2.
        return layoutManager != null && layoutManager.findViewByPosition(position + headerViews.size()) != null;
    }

    /**
     * 添加下拉刷新头，放在所有头部的最前面
     */
    public void addRefreshViewCreator(RefreshViewCreator creator) {
        // A second creator replaces the old head instead of adding another one.
        if (refreshView != null) {
            headerViews.remove(refreshView);
        }
        refreshCreator = creator;
        refreshView = creator.getRefreshView(getContext(), this);
        ViewGroup.LayoutParams lp = refreshView.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT, both negative, become WRAP_CONTENT; a fixed height is
        // kept.
        int height = lp == null || lp.height < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        refreshView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Measured now so the height is known before the first layout; a fixed height is measured
        // exactly, otherwise with no limit.
        refreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        refreshViewHeight = refreshView.getMeasuredHeight();
        headerViews.add(0, refreshView);
        if (firstShowProgress) {
            // 首次显示时展开刷新头表示加载中(不触发 onRefreshing，数据由页面自己请求)，数据回来后 onStopRefresh 收起
            currentRefreshStatus = REFRESH_STATUS_REFRESHING;
            setRefreshViewMarginTop(0);
            refreshCreator.onPull(refreshViewHeight, refreshViewHeight, currentRefreshStatus);
        } else {
            // Hidden: the margin leaves one pixel of the head in the layout, the same limit that
            // setRefreshViewMarginTop enforces.
            setRefreshViewMarginTop(-refreshViewHeight + 1);
        }
        notifyWrap();
    }

    /**
     * 第一次是否展示加载 progress(默认展示)
     */
    public void setFirstShowProgress(boolean firstShowProgress) {
        this.firstShowProgress = firstShowProgress;
        // Turning the progress off while the first-time head is still open closes it at once.
        if (!firstShowProgress && currentRefreshStatus == REFRESH_STATUS_REFRESHING && refreshView != null) {
            onStopRefresh();
        }
    }

    /**
     * 禁止(true)或允许下拉刷新
     */
    public void forbidRefresh(boolean forbid) {
        this.forbidRefresh = forbid;
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onStopRefresh() {
        currentRefreshStatus = REFRESH_STATUS_NORMAL;
        if (refreshView != null) {
            setRefreshViewMarginTop(-refreshViewHeight + 1);
            refreshCreator.onStopRefresh();
        }
    }

    public int getRefreshStatus() {
        return currentRefreshStatus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a head, with refresh forbidden, or while refreshing, touches scroll the list
        // normally.
        if (refreshView == null || forbidRefresh || currentRefreshStatus == REFRESH_STATUS_REFRESHING) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No DOWN was seen here (for example, a child took it), so the first move becomes
                // the start point.
                if (downY < 0) {
                    downY = e.getRawY();
                }
                // 从顶部开始的下拉一直持续到松手(刷新头变高后的布局里，长列表的 canScrollVertically(-1) 会读到 true)
                if (currentRefreshStatus == REFRESH_STATUS_NORMAL && canScrollVertically(-1)) {
                    // While the list is scrolled away from its top, the start point follows the
                    // finger, so the pull is measured from where the list reached the top.
                    downY = e.getRawY();
                    break;
                }
                // Example: with a 100 px head, a finger 200 px down gives distance 70, margin -30
                // and PULL_DOWN_REFRESH; 300 px gives 105, which is at least 100, so
                // LOOSEN_REFRESHING.
                int distance = (int) ((e.getRawY() - downY) * DRAG_INDEX);
                if (distance > 0) {
                    setRefreshViewMarginTop(distance - refreshViewHeight);
                    currentRefreshStatus = distance >= refreshViewHeight ? REFRESH_STATUS_LOOSEN_REFRESHING : REFRESH_STATUS_PULL_DOWN_REFRESH;
                    refreshCreator.onPull(distance, refreshViewHeight, currentRefreshStatus);
                    // Consuming the move keeps the list itself from scrolling while the head is
                    // being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // Released past the head's height: the head is fully shown and the creator starts
                // the refresh.
                if (currentRefreshStatus == REFRESH_STATUS_LOOSEN_REFRESHING) {
                    currentRefreshStatus = REFRESH_STATUS_REFRESHING;
                    setRefreshViewMarginTop(0);
                    refreshCreator.onRefreshing();
                    return true;
                } else if (currentRefreshStatus == REFRESH_STATUS_PULL_DOWN_REFRESH) {
                    // Released short of that height: the head is hidden again without refreshing.
                    onStopRefresh();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void setRefreshViewMarginTop(int marginTop) {
        // The cast holds because addRefreshViewCreator gave the head RecyclerView.LayoutParams,
        // which are margin params.
        MarginLayoutParams params = (MarginLayoutParams) refreshView.getLayoutParams();
        // Never hides more than height - 1 pixels; e.g. a 100 px head caps the margin at -99.
        params.topMargin = Math.max(marginTop, -refreshViewHeight + 1);
        refreshView.setLayoutParams(params);
    }

    private void notifyWrap() {
        if (wrapAdapter != null) {
            // Any header or footer change rebinds the whole list.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 把头部、数据、尾部排成一个列表的 adapter，数据部分的变化转发时加上头部行数
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Registered once for the wrapper's life. Inner changes are forwarded with positions
            // shifted by the header count at that moment, e.g. an insert at 0 with two headers
            // becomes an insert at 2.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are re-announced as a full change rather than shifted.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 2 headers, 5 items and 1 footer, positions 0-1 are headers, 2-6 are
            // items 0-4, and 7 is footer 0 (dataPosition 5 minus 5 items).
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER + typeIndex(headerTypeViews, headerViews.get(position));
            }
            int dataPosition = position - headers;
            if (dataPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(dataPosition);
            }
            return TYPE_FOOTER + typeIndex(footerTypeViews, footerViews.get(dataPosition - adapter.getItemCount()));
        }

        /**
         * Appends a view the first time it is seen, so its index, and thus its view type, never
         * changes afterwards.
         */
        private int typeIndex(List<View> typeViews, View view) {
            if (!typeViews.contains(view)) {
                typeViews.add(view);
            }
            return typeViews.indexOf(view);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types below TYPE_FOOTER are header types; the index recovers the same View that
            // typeIndex stored.
            if (viewType < TYPE_FOOTER) {
                return new FixedViewHolder(headerTypeViews.get(viewType - TYPE_HEADER));
            }
            if (viewType < TYPE_FOOTER + 10000000) {
                return new FixedViewHolder(footerTypeViews.get(viewType - TYPE_FOOTER));
            }
            // Any other type came from the wrapped adapter's getItemViewType.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int dataPosition = position - headerViews.size();
            // Header and footer rows hold fixed views and are not bound.
            if (dataPosition >= 0 && dataPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, dataPosition);
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount() + footerViews.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager already set when the adapter is attached gets this lookup;
            // header and footer rows span the full width.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int dataPosition = position - headerViews.size();
                        if (dataPosition < 0 || dataPosition >= adapter.getItemCount()) {
                            return gridManager.getSpanCount();
                        }
                        // The original lookup receives data positions; without one, each item
                        // takes one span.
                        return lookup == null ? 1 : lookup.getSpanSize(dataPosition);
                    }
                });
            }
        }
    }

    /**
     * Holds a header or footer view as it is.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
