/*
 * Shows a list of live types, one row each with a name label, a highlight line and a background.
 * Each row's look comes from its entry's isSelect flag: a selected row gets a white background, a
 * visible line and orange text, and the others get a gray background and dark gray text. The
 * adapter reads selection but never changes it, so a new selection must be set on the list entries
 * and the rows rebound before it shows. Short and long presses are passed to the listener given to
 * setmOnItemClickLitener.
 */
package com.gensee.kzkt_live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.bean.LiveTypeResp;

import java.util.List;

public class CurriculumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference and not copied, so changes the owner makes to this list appear after a
     * notify call, and getItemCount always reports its current size.
     */
    private final List<LiveTypeResp.LiveType> cyrriculimLiftResps;

    public CurriculumAdapter(Context context, List<LiveTypeResp.LiveType> cyrriculimLiftResps) {
        this.context = context;
        this.cyrriculimLiftResps = cyrriculimLiftResps;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the root layout params in the item XML are
        // not resolved against the RecyclerView.
        return new CurriculumHolder(View.inflate(context, R.layout.item_curriculum_left_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CurriculumHolder curriculumHolder = (CurriculumHolder) holder;
        LiveTypeResp.LiveType resps = cyrriculimLiftResps.get(position);
        String typeName = resps.getTypeName();
        boolean select = resps.isSelect();
        curriculumHolder.tv_left_name.setText(typeName);
        // Both branches set all three views, because holders are recycled: without the else
        // branch, a row last bound as selected would keep its white background and orange text
        // when reused for an unselected entry.
        if (select) {
            curriculumHolder.view_line.setVisibility(View.VISIBLE);
            curriculumHolder.linear_name.setBackgroundColor(Color.WHITE);
            curriculumHolder.tv_left_name.setTextColor(context.getResources().getColor(R.color.theme_orange));
        } else {
            curriculumHolder.view_line.setVisibility(View.GONE);
            curriculumHolder.linear_name.setBackgroundColor(context.getResources().getColor(R.color.bg_gray_f2f3f7));
            curriculumHolder.tv_left_name.setTextColor(context.getResources().getColor(R.color.text_black_666666));
        }
        // Handlers are attached only if a listener exists at bind time, so a listener set later
        // reaches only rows bound after that.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index passed on is the position captured when this row was bound.
                    int pos = position;
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = position;
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cyrriculimLiftResps.size();
    }

    /**
     * Finds the three child views once per inflated row, so binding does no view lookups.
     */
    class CurriculumHolder extends RecyclerView.ViewHolder {

        private final LinearLayout linear_name;
        private final View view_line;
        private final TextView tv_left_name;

        public CurriculumHolder(View itemView) {
            super(itemView);
            linear_name = itemView.findViewById(R.id.linear_name);
            view_line = itemView.findViewById(R.id.view_line);
            tv_left_name = itemView.findViewById(R.id.tv_left_name);

        }
    }

    //实现监听的方法
    public void setmOnItemClickLitener(CurriculumAdapter.OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    /**
     * Null until setmOnItemClickLitener is called, and while it is null, bound rows get no click
     * handlers.
     */
    private CurriculumAdapter.OnItemClickListener mOnItemClickLitener;

    //定义监听接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
