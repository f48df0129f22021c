/*
 * Shows selectable tag chips from a list of ExperienceTagsListRsp.DataBean, drawing each as
 * selected or default from the bean's own isSelect flag. Taps are forwarded to an optional
 * listener along with the chip's position. The adapter never changes the selection itself, so the
 * listener must update the beans and notify the adapter for the look to change.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.ExperienceTagsListRsp;

import java.util.List;

public class ExperienceLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener mOnItemClickLitener;
    private final Context context;
    /**
     * Held by reference; its size is the item count, with no header or footer rows.
     */
    private final List<ExperienceTagsListRsp.DataBean> labelString;

    public ExperienceLabelAdapter(Context context, List<ExperienceTagsListRsp.DataBean> labelString) {
        this.context = context;
        this.labelString = labelString;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_experience_label, null);
        return new ExperienceLabelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final ExperienceLabelHolder experienceLabelHolder = (ExperienceLabelHolder) viewHolder;
        final ExperienceTagsListRsp.DataBean dataBean = labelString.get(i);
        boolean select = dataBean.isSelect();
        experienceLabelHolder.text_content.setText(dataBean.getTitle());
        // The listener field is read at click time, so a listener set after binding still receives
        // taps; i is the position at bind time.
        experienceLabelHolder.relative_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(experienceLabelHolder.relative_select, i);
                }
            }
        });

        // Selected chips get the label_select background and orange text, others get label_default
        // and grey text. Both branches set both properties, so recycled chips don't keep their old
        // look.
        if (select) {
            experienceLabelHolder.relative_select.setBackgroundResource(R.drawable.label_select);
            experienceLabelHolder.text_content.setTextColor(Color.parseColor("#FF7928"));

        } else {
            experienceLabelHolder.relative_select.setBackgroundResource(R.drawable.label_default);
            experienceLabelHolder.text_content.setTextColor(Color.parseColor("#ff666666"));

        }

    }

    @Override
    public int getItemCount() {
        return labelString.size();
    }

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private class ExperienceLabelHolder extends RecyclerView.ViewHolder {
        private final TextView text_content;
        private final RelativeLayout relative_select;

        public ExperienceLabelHolder(View view) {
            super(view);
            text_content = view.findViewById(R.id.text_content);
            relative_select = view.findViewById(R.id.relative_select);
        }
    }

    /**
     * Only onItemClick is called by this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
