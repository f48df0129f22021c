/*
 * A base RecyclerView adapter over a list of items. Subclasses supply the view type for each
 * position, the layout for each type, and the binding, while this class inflates holders through
 * CommonViewHolder. The row count is the data size plus an extra-row count built from separately
 * set head and foot counts. Head and foot views are kept in SparseArrays keyed by insertion order.
 * Positions are not translated for convert or getItemType, so both receive raw adapter positions
 * that span heads, data and feet.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context context;
    protected OnAdapterListener onAdapterListener;
    private List<T> beanList;
    private SparseArray<View> headViews = new SparseArray<>();
    private SparseArray<View> footViews = new SparseArray<>();

    private int headViewCount;
    private int footViewCount;
    private int extryViewCount;

    private int headCount = 0;
    private int footCount = 0;

    public void addHeadView(View headView) {
        // The key is the current size, so the first head gets key 0, the second key 1, and so on.
        headViews.put(headViews.size(), headView);
    }

    public void addFootView(View view) {
        footViews.put(footViews.size(), view);
    }

    public View getHeadView(int index) {
        return headViews.get(index);
    }

    public View getFootView(int position) {
        // Subtracts the head count and data size from the position, e.g. position 5 with 2 heads
        // and 3 data rows reads key 0.
        return footViews.get(position - headViews.size() - beanList.size());
    }


    public CommonAdapter(Context context, List<T> beanList, OnAdapterListener onAdapterListener) {
        this.context = context;
        this.onAdapterListener = onAdapterListener;
        // A null list becomes an empty ArrayList, so a freshly built adapter reports only its
        // extra rows.
        if (beanList != null) {
            this.beanList = beanList;
        } else {
            this.beanList = new ArrayList<>();
        }

    }

    public CommonAdapter(Context context, List<T> beanList) {
        this(context, beanList, null);
    }


    protected abstract int getItemType(int position);

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }


    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type from getItemType selects the layout, and each new holder inflates a fresh copy
        // of it.
        int resID = getResLayout(viewType);
        return CommonViewHolder.getViewHolder(context, resID, parent);
    }


    protected abstract void convert(CommonViewHolder holder, int position);

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, position);
    }


    @Override
    public int getItemCount() {
        // With no count setters called this is just the data size; with 3 items,
        // setHeadViewCount(2) and setFootViewCount(1), it is 6.
        return beanList.size() + extryViewCount;
    }

    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }


    /**
     * 直接刷新数据不需要继续添加数据了
     *
     * @param beanList
     */
    public void setData(List<T> beanList) {
        // This only swaps the list reference and holds the caller's list; no notify call is made
        // here.
        this.beanList = beanList;
    }


    protected abstract int getResLayout(int itemType);

    public interface OnAdapterListener {
        void onLoadMore();

        void onBind(View view, int position);
    }


    public void setExtryViewCount(int extryViewCount) {
        // This overwrites the total directly without touching headCount or footCount, so a later
        // head or foot setter recomputes the total and discards this value.
        this.extryViewCount = extryViewCount;
    }

    public void setHeadViewCount(int headViewCount) {
        // This overwrites the count with the head count plus the stored foot count, so
        // setHeadViewCount(2) then setFootViewCount(1) leaves 3.
        this.headCount = headViewCount;
        this.extryViewCount = headViewCount + footCount;
    }

    public void setFootViewCount(int footViewCount) {
        this.footCount = footViewCount;
        // This mirrors setHeadViewCount: the total is rebuilt from the stored head count, e.g.
        // setFootViewCount(1) after setHeadViewCount(2) gives 3.
        this.extryViewCount = footViewCount + headCount;
    }
}
