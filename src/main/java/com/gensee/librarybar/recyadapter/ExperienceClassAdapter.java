/*
 * Lists top-level categories as rows of text. A selected category is drawn in a different text
 * colour. A tap anywhere on the row reports the position it was bound at to the registered
 * listener, which is expected to update the selection flags and refresh this adapter.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryCategoryListRsp;

import java.util.List;

public class ExperienceClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The list reference cannot change, but its contents can; after editing them, the caller must
     * notify this adapter.
     */
    private final List<LibaryCategoryListRsp.DateBean> dateCategoryList;

    public ExperienceClassAdapter(Context context, List<LibaryCategoryListRsp.DateBean> dateCategoryList) {
        this.context = context;
        this.dateCategoryList = dateCategoryList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not applied, and
        // RecyclerView gives the row default layout params.
        return new ExperienceClassHolder(View.inflate(context, R.layout.item_experience_class, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ExperienceClassHolder experienceClassHolder = (ExperienceClassHolder) holder;
        LibaryCategoryListRsp.DateBean dateBean = dateCategoryList.get(position);
        String categoryName = dateBean.getCategoryName();
        experienceClassHolder.tv_classname.setText(categoryName);
        // Both branches set the colour, so a recycled row never keeps the previous item's colour.
        if (dateBean.isSelect()) {
            experienceClassHolder.tv_classname.setTextColor(Color.parseColor("#FF6819"));
        } else {
            experienceClassHolder.tv_classname.setTextColor(Color.parseColor("#333333"));
        }
        // The whole row container is the click target, not just the text.
        experienceClassHolder.linear_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position captured at bind time is reported; if the list changes without
                    // a refresh, it can point to a different category.
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dateCategoryList.size();
    }

    class ExperienceClassHolder extends RecyclerView.ViewHolder {
        private final TextView tv_classname;
        private final LinearLayout linear_class;

        public ExperienceClassHolder(View itemView) {
            super(itemView);
            tv_classname = itemView.findViewById(R.id.tv_classname);
            linear_class = itemView.findViewById(R.id.linear_class);
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
