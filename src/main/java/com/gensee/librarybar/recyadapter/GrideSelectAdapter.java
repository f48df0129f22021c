/*
 * Renders a grid of full-width title rows and selectable cells from one list of CategryBeanType
 * items. Each item's isProduct() flag steers three steps in agreement: getItemViewType returns -1
 * for titles and 3 for cells, onCreateViewHolder inflates the matching layout, and the span lookup
 * installed in onAttachedToRecyclerView stretches titles across every column. Cells are either
 * AreaInfo.AreaInfoList or CategoryInfo.CategoryInfoBean, told apart by isShortSep(), and each
 * one's isSelect() flag picks the highlighted or default background and text color. Taps and long
 * presses on cells reach the listener set through setmOnItemClickLitener, together with the cell's
 * adapter position.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.CategryBeanType;
import com.gensee.librarybar.bean.TitleGrideData;
import com.gensee.librarybar.pabean.AreaInfo;
import com.gensee.librarybar.pabean.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class GrideSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private final Context context;
    /**
     * Kept as passed, not copied; every position the RecyclerView asks about indexes straight into
     * it, so its size and order must match what was last notified.
     */
    private final List<CategryBeanType> dataListList;

    private List<String> titleCategry = new ArrayList<>();
    private boolean isSelect;


    /**
     * Null until setmOnItemClickLitener is called; cells bound while it is null get no click or
     * long-click handlers.
     */
    private OnItemClickListener mOnItemClickLitener;

    public GrideSelectAdapter(Context context, List<CategryBeanType> dataListList)
    {
        this.context = context;
        this.dataListList = dataListList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Only -1, the title type from getItemViewType, gets a title holder; every other type, in
        // practice 3, gets a cell.
        if (viewType == -1)
        {
            // Inflated without a parent, while the cell layout below is inflated against parent
            // with attachToRoot false so its XML layout params are applied.
            return new GrideTitleHolder(View.inflate(context, R.layout.title_gridel_layout, null));
        } else
        {
            return new GridRecycleHolder( LayoutInflater.from(context).inflate(
                    R.layout.item_select_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Uses the same isProduct() test as getItemViewType, so the cast below matches the holder
        // created for this position.
        if (dataListList.get(position).isProduct())
        {
            GrideTitleHolder titleHolder = (GrideTitleHolder) holder;
            // Every isProduct() item must be a TitleGrideData, otherwise this cast throws
            // ClassCastException.
            TitleGrideData titleGrideData = (TitleGrideData) dataListList.get(position);
            titleHolder.text_title.setText(titleGrideData.getTitle());
        } else
        {
            // Handlers are attached only if a listener exists at bind time; a listener set later
            // reaches only rows bound after that.
            if (mOnItemClickLitener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Position counts title rows as well as cells; for example, a cell that
                        // follows one title and two cells is reported as 3.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for the same gesture.
                        return true;
                    }
                });
            }


            GridRecycleHolder gridRecycleHolder = (GridRecycleHolder) holder;
            // The inner button is made non-clickable so it does not consume taps that should reach
            // itemView's listeners above.
            gridRecycleHolder.button_select.setClickable(false);
            // Area entries are styled here and then return early, so they never reach the
            // CategoryInfoBean cast below.
            if (dataListList.get(position).isShortSep()){
                AreaInfo.AreaInfoList areaInfo = (AreaInfo.AreaInfoList) dataListList.get(position);
                gridRecycleHolder.text_content.setText(areaInfo.getAreaName());
                // Selected cells get the buton_select drawable with bg_white text; unselected ones
                // get button_default with a fixed hex text color.
                if (areaInfo.isSelect()) {
                    gridRecycleHolder.relative_select.setBackgroundResource(R.drawable.buton_select);
                    gridRecycleHolder.text_content.setTextColor(context.getResources().getColor(R.color.bg_white));
                }else {
                    gridRecycleHolder.relative_select.setBackgroundResource(R.drawable.button_default);
                    gridRecycleHolder.text_content.setTextColor(Color.parseColor("#818181"));
                }
                return;
            }

            // Every remaining non-title item must be a CategoryInfoBean; its name and selection
            // are styled exactly like the area branch.
            CategoryInfo.CategoryInfoBean gridlevelBean = (CategoryInfo.CategoryInfoBean) dataListList.get(position);
            gridRecycleHolder.text_content.setText(gridlevelBean.getCategoryName());
            if (gridlevelBean.isSelect()) {
                gridRecycleHolder.relative_select.setBackgroundResource(R.drawable.buton_select);
                gridRecycleHolder.text_content.setTextColor(context.getResources().getColor(R.color.bg_white));
            }else {
                gridRecycleHolder.relative_select.setBackgroundResource(R.drawable.button_default);
                gridRecycleHolder.text_content.setTextColor(Color.parseColor("#818181"));
            }

        }

    }

    @Override
    public int getItemViewType(int position)
    {
        if (dataListList.get(position).isProduct())
        {
            // Title type is negative, so it cannot collide with the cell type 3.
            return -1;
        }
        return 3;
    }

    @Override
    public int getItemCount()
    {
        // Titles and cells share one list, so the count covers both kinds of row.
        return dataListList.size();
    }


    class GrideTitleHolder extends RecyclerView.ViewHolder
    {
        private final TextView text_title;

        public GrideTitleHolder(View inflate)
        {
            super(inflate);
            text_title = inflate.findViewById(R.id.text_title);
        }
    }

    /**
     * Looks up the cell's views once per holder so each bind reuses them without calling
     * findViewById again.
     */
    class GridRecycleHolder extends RecyclerView.ViewHolder
    {
        private final TextView text_content;
        private final Button button_select;
        private final LinearLayout linear_button;
        private final RelativeLayout relative_select;

        public GridRecycleHolder(View inflate)
        {
            super(inflate);
           button_select = inflate.findViewById(R.id.button_select);
           text_content = inflate.findViewById(R.id.text_content);
           linear_button = inflate.findViewById(R.id.linear_button);
           relative_select = inflate.findViewById(R.id.relative_select);

        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Takes effect only for rows bound afterwards, so set it before the adapter is attached or
     * notify the adapter afterwards.
     */
    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public List<String> getTitleCategry()
    {
        return titleCategry;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Spans exist only in GridLayoutManager; with any other layout manager no lookup is
        // installed.
        if (manager instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // Titles take the full span count and cells take one column; with 4 columns a
                    // title fills its own row and the next 4 cells share the row below.
                    return dataListList.get(position).isProduct() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

}
