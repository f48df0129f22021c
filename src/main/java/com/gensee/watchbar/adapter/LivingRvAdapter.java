/*
 * Binds a list of live sessions to cards showing a cover, title, speaker and time range.
 * onCreateViewHolder uses one layout for every row, and onBindViewHolder fills the text from each
 * PaLiveParam item. Each card's click sends the view and its current adapter position to an
 * optional OnBindListener. The list can be replaced through setData, which does not refresh the
 * view.
 */
package com.gensee.watchbar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.PaLiveParam;

import java.util.List;

public class LivingRvAdapter extends RecyclerView.Adapter<LivingRvAdapter.ViewHolder> {

    private static final String TAG = "LivingRvAdapter";
    private Context mContext;
    private List<PaLiveParam> mDataset;
    private OnBindListener onBindListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private int id_2;

    public LivingRvAdapter(Context context, List<PaLiveParam> data) {
        mContext = context;
        mDataset = data;
    }

    public LivingRvAdapter(Context context, List<PaLiveParam> data, int id_2) {
        mContext = context;
        mDataset = data;
        this.id_2 = id_2;
    }

    public LivingRvAdapter(Context context, List<PaLiveParam> data, int id_2, View.OnFocusChangeListener listener) {
        mContext = context;
        mDataset = data;
        this.id_2 = id_2;
        this.mOnFocusChangeListener = listener;
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int id;
        // A single row layout is used whatever viewType is passed in.
        id = R.layout.view_item__livingclass;

        View view = LayoutInflater.from(mContext).inflate(id, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaLiveParam liveParam = mDataset.get(position);

        holder.tvTeacher.setText("授课讲师："+liveParam.getSpeaker());
        holder.tvTitle.setText(liveParam.getLiveSubject());


        // The start time is shown with month, day, hour and minute, and the end time with hour and
        // minute only; the two are joined with a dash under the time label.
        String startStr = MyDateUtils.timeStamp2Date(liveParam.getStartTime(), "MM月dd日 HH:mm");
        String endStr = MyDateUtils.timeStamp2Date(liveParam.getEndTime(), "HH:mm");
        holder.tvDuration.setText("时间："+startStr+"-"+endStr);

        // Every card shows the default cover drawable; the item's data is not used for the image.
        holder.ivCover.setBackgroundResource(R.drawable.pa_src_live_cover_default);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Only swaps the list reference; the caller must call a notify method for the rows to show the
     * new data.
     */
    public void setData(List<PaLiveParam> liveParams) {
        mDataset = liveParams;
    }

    public List<PaLiveParam> getData() {
        return mDataset;
    }

    public interface OnBindListener {
        void onBind(View view, int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivCover;
        public TextView tvTitle, tvTeacher, tvDuration;
        private LinearLayout  root;

        public ViewHolder(View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTeacher = itemView.findViewById(R.id.tv_teacher);
            tvDuration = itemView.findViewById(R.id.tv_time);


            itemView.setOnClickListener(this);

            // The cover width is Common.wPx minus 20 times Common.density, and the height is 40%
            // of that width; with wPx 1080 and density 3 the cover is 1020 by 408 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            params.width = (int) (Common.wPx - Common.density * 20);
            params.height = (int) (params.width*0.4);
            ivCover.setLayoutParams(params);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so the listener gets the row's current
            // position; RecyclerView reports NO_POSITION (-1) while a data change has not yet been
            // laid out.
            if (onBindListener != null)
                onBindListener.onBind(v, getAdapterPosition());
        }
    }
}
