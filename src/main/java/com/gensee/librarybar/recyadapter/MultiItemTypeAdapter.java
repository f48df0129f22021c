/*
 * Picks a row layout for each item through registered ItemViewDelegate objects. getItemViewType
 * asks the delegates in registration order and takes the key of the first one whose isForViewType
 * accepts the item. onCreateViewHolder inflates that delegate's layout, and onBindViewHolder
 * passes the item to the same delegate's convert. Click and long-click on a row go to one optional
 * listener.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多类型列表：每种行由一个 ItemViewDelegate 认领（isForViewType），按加入顺序编号为 viewType
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // The key equals the current count, so delegates get 0, 1, 2 in the order added. The scan
        // stops at the first match, so an earlier delegate wins over a later one that also
        // matches.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Every item must be claimed by some delegate; otherwise the lookup throws instead of
        // falling back to a default type.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener and the position are both read at click time, so a listener set
                    // after the holders exist still fires. getAdapterPosition may be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener this returns false, so the long-click is not consumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView asks for no positions.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        // Returns the live list, not a copy, so changes made through it appear only after the
        // caller notifies the adapter.
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
