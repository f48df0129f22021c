/*
 * Binds the third-level categories of one second-level row as clickable name tiles.
 * setChildsBeanList replaces the list and refreshes; a null list shows no tiles. Each click
 * reports the tile's position and the current adapter position of the row holder given at
 * construction, so the receiver can find both the second-level and the third-level entry. Selected
 * tiles get a distinct text colour and background.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.pabean.TreeCategory;

import java.util.List;

public class CategoryThredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater inflater;
    private List<TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean> childsBeanList;
    /**
     * The outer row holder; its position is read at click time rather than stored, so it follows
     * the row if it moves.
     */
    private RecyclerView.ViewHolder contentViewHolder;

    public CategoryThredAdapter(Context context, RecyclerView.ViewHolder viewHolder) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        contentViewHolder = viewHolder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        return new CategoryThredHolder(LayoutInflater.from(mContext).inflate(R.layout.item_thred_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CategoryThredHolder categoryThredHolder = (CategoryThredHolder) holder;
        TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean childsBean = childsBeanList.get(position);
        categoryThredHolder.tv_name.setText(childsBean.getCategoryName());
        /* 设置三级分类按钮的选中状态 */
        if (childsBean.isSelect()) {
            categoryThredHolder.tv_name.setTextColor(Color.parseColor("#ffff6819"));
            categoryThredHolder.tv_name.setBackgroundResource(R.drawable.step_back);
        } else {
            categoryThredHolder.tv_name.setTextColor(Color.parseColor("#666666"));
            categoryThredHolder.tv_name.setBackgroundResource(R.drawable.category_second_back);
        }
        categoryThredHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The outer position is -1 (RecyclerView.NO_POSITION) if the outer row is not
                    // bound at the moment of the click.
                    mOnItemClickLitener.onItemClick(v, position, contentViewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Nothing is shown until setChildsBeanList is called with a non-null list.
        return childsBeanList == null ? 0 : childsBeanList.size();
    }

    public void setChildsBeanList(List<TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean> childsBeanList) {
        this.childsBeanList = childsBeanList;
        notifyDataSetChanged();
    }

    public class CategoryThredHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        public CategoryThredHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int parentPosition);
    }
}
