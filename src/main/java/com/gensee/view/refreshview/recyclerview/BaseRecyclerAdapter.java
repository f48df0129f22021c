package com.gensee.view.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可带一个头部和一个尾部视图的 RecyclerView 适配器：位置 0 为头部（若有），最后一项为尾部（若有），
 * 中间是 getAdapterItemCount 条数据
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	protected View customHeaderView;
	protected View customFooterView;

	public void setHeaderView(View header) {
		customHeaderView = header;
		notifyDataSetChanged();
	}

	public void setCustomLoadMoreView(View footer) {
		customFooterView = footer;
		notifyDataSetChanged();
	}

	public boolean isHeader(int position) {
		return null != customHeaderView && position == 0;
	}

	public boolean isFooter(int position) {
		return null != customFooterView && position == getItemCount() - 1;
	}

	/** 数据条数（不含头尾） */
	public abstract int getAdapterItemCount();

	@Override
	public int getItemCount() {
		return getAdapterItemCount() + (null == customHeaderView ? 0 : 1) + (null == customFooterView ? 0 : 1);
	}
}
