/*
 * Binds a list of PaVodParam to rows built from view_item__livingclass, showing a cover, a title
 * and a view count. A row click reports its adapter position to OnBindListener. setData only swaps
 * the list, so the caller has to notify the adapter afterwards.
 */
package com.gensee.pacx_kzkt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.PaVodParam;

import java.util.List;

/**
 * 旧版课程回放列表：封面、标题、观看次数，点击一行回调 OnBindListener(行、位置)
 */
public class VodRvAdapter extends RecyclerView.Adapter<VodRvAdapter.ViewHolder> {
    private Context mContext;
    /**
     * May be null, and getItemCount then reports zero rows.
     */
    private List<PaVodParam> mDataset;
    /**
     * Optional. With none set, row clicks do nothing.
     */
    private OnBindListener onBindListener;

    public VodRvAdapter(Context context, List<PaVodParam> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item__livingclass, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaVodParam pa = mDataset.get(position);
        holder.tvTitle.setText(pa.getRecordSubject());
        // For example, a watch count of 12 shows as "观看：12".
        holder.tvCount.setText("观看：" + pa.getWatchCount());
        // A local drawable id of 0 means there is none, so the default cover is used. The image is
        // set as the view background.
        holder.ivCover.setBackgroundResource(pa.getLocalSrc() != 0 ? pa.getLocalSrc() : R.drawable.pa_src_live_cover_default);
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    public void setData(List<PaVodParam> data) {
        this.mDataset = data;
    }

    public List<PaVodParam> getData() {
        return mDataset;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.item_cover);
            tvTitle = itemView.findViewById(R.id.item_title);
            // The count goes into the layout's view with the id tv_teacher.
            tvCount = itemView.findViewById(R.id.tv_teacher);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onBindListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the list is being changed, so
                // listeners should check it before indexing.
                onBindListener.onBind(v, getAdapterPosition());
            }
        }
    }

    public interface OnBindListener {
        void onBind(View view, int position);
    }
}
