/*
 * Shows recommendation entries under an optional header view in one RecyclerView. Adapter
 * positions run one ahead of list indexes: getItemViewType returns HEADERTITLE for position 0 once
 * addHeadView has supplied a view, and onBindViewHolder subtracts HEADER_CONUNT before reading
 * pageList. addHeadView must be called before the header holder is created, since
 * onCreateViewHolder wraps whatever headView holds at that moment. Normal rows show title,
 * category, grade number, relative time and image.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryRecommendListRsp;
import com.gensee.librarybar.httputils.FormatCurrentData;

import java.util.List;

public class ProductdetialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed offset between adapter positions and pageList indexes; getItemCount adds it and
     * onBindViewHolder subtracts it.
     */
    private int HEADER_CONUNT = 1;
    /**
     * View type ids for header and normal rows; they only need to differ from each other.
     */
    private int HEADERTITLE = 0;
    private int NORMAL = 100;
    /**
     * Supplied from outside through addHeadView and reused as-is for the header holder.
     */
    private View headView;
    private Context context;
    private List<LibaryRecommendListRsp.DataBean.PageListBean> pageList;

    public ProductdetialAdapter(Context context, List<LibaryRecommendListRsp.DataBean.PageListBean> pageList) {
        this.context = context;
        this.pageList = pageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADERTITLE) {
            // Wraps the supplied header view instance; nothing is inflated for the header.
            return new HeadViewtIitleHolder(headView);
        }

        return new RecyRecommendHolder(View.inflate(context, R.layout.item_recommend_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == HEADERTITLE) {
            // Header content comes entirely from the supplied view, so there is nothing to bind.
            return;
        } else if (itemViewType == NORMAL) {
            RecyRecommendHolder itemHolder = (RecyRecommendHolder) holder;
            // Example: adapter position 3 reads pageList index 2.
            position = position - HEADER_CONUNT;
            if (mOnItemClickLitener != null) {
                // Copied into a local so the listeners capture the shifted list index, not the
                // adapter position.
                int realPostion = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickLitener.onItemClick(holder.itemView, realPostion);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnItemClickLitener.onItemLongClick(holder.itemView, realPostion);
                        // Consumes the long press so no click follows it.
                        return true;
                    }
                });
            }
            LibaryRecommendListRsp.DataBean.PageListBean beanList = pageList.get(position);
            itemHolder.text_name.setText(beanList.getTitle());
            itemHolder.text_diff.setText(beanList.getCategoryName());
            // String.valueOf makes the number text; passing an int straight to setText would treat
            // it as a string resource id.
            itemHolder.tv_count_zan.setText(String.valueOf(beanList.getGradeNum()));
            itemHolder.tv_time.setText(FormatCurrentData.getTimeRange(beanList.getCreateDate()));
            ImageHelper imageHelper = new ImageHelper(context);
            imageHelper.display(itemHolder.image, beanList.getImageUrl(), false);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 entries give 6 positions, position 0 for the header and positions 1 to 5 for
        // the entries.
        return pageList.size() + HEADER_CONUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is returned only when a header view has been supplied.
        if (position == 0 && headView != null) {
            return HEADERTITLE;
        }
        return NORMAL;
    }

    /**
     * Must be called before the first layout pass so position 0 gets the header type.
     */
    public void addHeadView(View headview) {
        this.headView = headview;
    }

    /**
     * Caches the row's child views; tv_count is looked up but this adapter does not write to it.
     */
    class RecyRecommendHolder extends RecyclerView.ViewHolder {
        private final TextView text_name;
        private final TextView text_diff;
        private final TextView tv_count;
        private final TextView tv_count_zan;
        private final CircleRectImage image;
        private final TextView tv_time;

        public RecyRecommendHolder(View view) {
            super(view);

            text_name = (TextView) view.findViewById(R.id.text_name);
            text_diff = (TextView) view.findViewById(R.id.text_diff);
            tv_count_zan = (TextView) view.findViewById(R.id.tv_count_zan);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            image = (CircleRectImage) view.findViewById(R.id.image);
        }
    }

    /**
     * Plain wrapper so the supplied header view can sit in the list as a holder.
     */
    class HeadViewtIitleHolder extends RecyclerView.ViewHolder {
        public HeadViewtIitleHolder(View view) {
            super(view);
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    /**
     * Positions reported here are pageList indexes, already shifted past the header.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
