/*
 * Binds a list of PaLiveParam live sessions into RecyclerView rows, each showing a default cover
 * sized from the screen width, the title, the speaker and a start-to-end time line. Rows are
 * inflated in onCreateViewHolder and filled in onBindViewHolder by position from the shared list.
 * A tap on a row is forwarded to the OnBindListener with the holder's adapter position. The list
 * can be swapped through setData.
 */
package com.gensee.pacx_kzkt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.commonlib.utils.MyDateUtils;

import java.util.List;

public class LivingRvAdapter extends RecyclerView.Adapter<LivingRvAdapter.ViewHolder> {

    private static final String TAG = LivingRvAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so a null
     * list fails on first layout.
     */
    private List<PaLiveParam> mDataset;
    private Context mContext;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnBindListener onBindListener;
    private int id;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    public LivingRvAdapter(Context context, List<PaLiveParam> dataset) {
        mContext = context;
        mDataset = dataset;

    }

    public LivingRvAdapter(Context context, List<PaLiveParam> dataset, int id) {
        mContext = context;
        mDataset = dataset;
        this.id = id;
    }

    public LivingRvAdapter(Context context, List<PaLiveParam> dataset, int id, View.OnFocusChangeListener onFocusChangeListener) {
        mContext = context;
        mDataset = dataset;
        this.id = id;
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view_home = LayoutInflater.from(mContext).inflate(R.layout.view_item__livingclass, parent, false);
        ViewHolder holder = new ViewHolder(view_home);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The start shows month, day and time, but the end shows only the time, so a session from
        // 09:00 to 10:30 ends its line with 09:00-10:30.
        PaLiveParam pa = mDataset.get(position);

        holder.tvTeacher.setText("授课讲师：" + pa.getSpeaker());
        holder.tvTitle.setText(pa.getLiveSubject());

        String startTime = MyDateUtils.timeStamp2Date(pa.getStartTime(), "MM月dd日 HH:mm");
        String endTime = MyDateUtils.timeStamp2Date(pa.getEndTime(), "HH:mm");
        holder.tvDuration.setText("时间：" + startTime + "-" + endTime);

        // Every row gets the same bundled cover, whatever the item holds.
        holder.ivCover.setBackgroundResource(R.drawable.pa_src_live_cover_default);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivCover;
        public TextView tvTitle;
        public TextView tvTeacher;
        public TextView tvDuration;


        private LinearLayout root;


        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.item_cover);
            tvTitle = itemView.findViewById(R.id.item_title);
            tvTeacher = itemView.findViewById(R.id.tv_teacher);
            tvDuration = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);

            //封面宽度为屏幕宽度减去边距，高度为宽度的 0.4 倍
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            // The 20 is converted from dp to pixels through density; on a 1080 px wide screen with
            // density 3 the cover is 1080 - 60 = 1020 px wide and 408 px tall.
            lp.width = (int) (KzktApplication.getAppInstance().wPx - 20 * KzktApplication.getAppInstance().density);
            lp.height = (int) (lp.width * 0.4);
            ivCover.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            if (onBindListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                // being removed, so listeners should check it before indexing the list.
                onBindListener.onBind(v, getAdapterPosition());
            }
        }
    }


        public interface OnBindListener {
            void onBind(View view, int position);
        }

        /**
         * Only the reference is replaced; the view keeps showing the old rows until the adapter is
         * notified or rebinds.
         */
        public void setData(List<PaLiveParam> data) {
            this.mDataset = data;
        }

        public List<PaLiveParam> getData() {
            return this.mDataset;
        }

    }
