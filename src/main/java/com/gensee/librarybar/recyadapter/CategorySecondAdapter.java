/*
 * Lists second-level categories. Each row holds a two-column grid of its own third-level
 * categories. Every row holder creates its own CategoryThredAdapter and passes itself in, so a
 * click on a third-level item can report the row's current adapter position as the parent. Clicks
 * from both levels go to one OnItemClickListener through two separate callbacks. A second-level
 * name can only be clicked when it has no third-level children. Its text colour and background
 * show whether it is selected.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.pabean.TreeCategory;

import java.util.List;

public class CategorySecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept as is; after changing it, the caller must notify this adapter.
     */
    private List<TreeCategory.ResultObjectBean.ChildsBeanX> childsBeanXList;

    public CategorySecondAdapter(Context context, List<TreeCategory.ResultObjectBean.ChildsBeanX> childsBeanXList) {
        this.context = context;
        this.childsBeanXList = childsBeanXList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_second_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        TreeCategory.ResultObjectBean.ChildsBeanX childsBeanX = childsBeanXList.get(position);
        categoryHolder.tv_name_type.setText(childsBeanX.getCategoryName());
        final List<TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean> childsBeanList = childsBeanX.getChilds();
        // Rebinding a recycled row swaps its nested grid to this category's children, and the grid
        // refreshes itself.
        categoryHolder.categoryThredAdapter.setChildsBeanList(childsBeanList);
        /* 给textview设置左边距 */
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryHolder.tv_name_type.getLayoutParams();
        // The context must be a BaseActivity, or this cast throws; dp2px turns 5 dp into pixels
        // for the current screen density.
        layoutParams.leftMargin = ((BaseActivity) context).dp2px(context, 5.0F);
        categoryHolder.tv_name_type.setLayoutParams(layoutParams);

        /* 如果二级分类有三级分类，二级分类的点击事件失效 */
        if (childsBeanList.size() > 0) {
            // A disabled view does not fire click listeners, so a listener left from an earlier
            // bind of this recycled holder stays silent.
            categoryHolder.tv_name_type.setEnabled(false);
            // The background is reset explicitly, because a recycled holder may still carry a
            // drawable from a childless category.
            categoryHolder.tv_name_type.setBackgroundColor(0xFFFFFFFF);
            /* 按钮是否选中 */
            if (childsBeanX.isSelect()) {
                categoryHolder.tv_name_type.setTextColor(Color.parseColor("#ffff6819"));
            } else {
                categoryHolder.tv_name_type.setTextColor(Color.parseColor("#ff333333"));
            }
        } else {
            categoryHolder.tv_name_type.setEnabled(true);
            /* 按钮是否选中 */
            if (childsBeanX.isSelect()) {
                categoryHolder.tv_name_type.setTextColor(Color.parseColor("#ffff6819"));
                categoryHolder.tv_name_type.setBackgroundResource(R.drawable.step_back);
            } else {
                categoryHolder.tv_name_type.setTextColor(Color.parseColor("#ff333333"));
                categoryHolder.tv_name_type.setBackgroundResource(R.drawable.category_second_back);
            }

            // The reported position is the one captured at bind time.
            categoryHolder.tv_name_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* 设置二级分类的点击事件*/
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return childsBeanXList.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name_type;
        private final CategoryThredAdapter categoryThredAdapter;
        private final RecyclerView category_thred;
        private final LinearLayout linear_thread;

        public CategoryHolder(final View itemView) {
            super(itemView);
            tv_name_type = itemView.findViewById(R.id.tv_name_type);
            linear_thread = itemView.findViewById(R.id.linear_thread);
            category_thred = itemView.findViewById(R.id.category_thred);
            // The holder passes itself so the inner adapter can ask for this row's adapter
            // position when a third-level item is clicked.
            categoryThredAdapter = new CategoryThredAdapter(context, this);
            // Third-level items are laid out in two columns.
            category_thred.setLayoutManager(new GridLayoutManager(context, 2));
            category_thred.setAdapter(categoryThredAdapter);
            categoryThredAdapter.setmOnItemClickLitener(new CategoryThredAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int parentPosition) {
                    // The position inside the grid and the parent row's position are passed on
                    // unchanged.
                    if (mOnItemClickLitener != null) {
                        /* 设置监听事件 */
                        mOnItemClickLitener.onItemThredClick(view, position, parentPosition);
                    }
                }
            });
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * One listener covers both levels: onItemClick for childless second-level items,
     * onItemThredClick for third-level items with their parent row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemThredClick(View view, int position, int parentPosition);
    }
}
