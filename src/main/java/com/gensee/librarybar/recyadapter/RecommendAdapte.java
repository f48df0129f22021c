/*
 * Shows up to three recommendation entries below an optional title header, sharing the header
 * logic of ProductdetialAdapter. Position 0 becomes the header once addHeadViewTitle has supplied
 * a view, and normal rows subtract HEADER_CONUNT to find their pageList index. Binding the header
 * also fires a request through OkhttpReqRes.setAPI_166_Home_Show_Time. Normal rows show title,
 * category, comment and like counts, relative time and image.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryRecommendListRsp;
import com.gensee.librarybar.httputils.FormatCurrentData;

import java.util.List;

public class RecommendAdapte extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Offset between adapter positions and pageList indexes; it is added in getItemCount and
     * subtracted on bind.
     */
    private int HEADER_CONUNT = 1;
    /**
     * View type ids; HEADERTITLE is used only for position 0 when a header view exists.
     */
    private int HEADERTITLE = 0;
    private int NORMAL = 100;
    /**
     * Set by addHeadViewTitle; onCreateViewHolder wraps this same instance for the header row.
     */
    private View headViewTitle;
    private Context context;
    private List<LibaryRecommendListRsp.DataBean.PageListBean> pageList;

    public RecommendAdapte(Context context, List<LibaryRecommendListRsp.DataBean.PageListBean> pageList) {
        this.context = context;
        this.pageList = pageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADERTITLE) {
            // Wraps the supplied header view rather than inflating one, so it must have been set
            // first.
            return new HeadViewtIitleHolder(headViewTitle);
        }

        return new RecyRecommendHolder(View.inflate(context, R.layout.item_recommend_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == HEADERTITLE) {
            // The call sends a fixed string and the number 4; it is made again each time the
            // header is rebound, for example after a notify or on scrolling back. onResp is empty,
            // so the response is not used.
            OkhttpReqRes.setAPI_166_Home_Show_Time("\u6700\u65b0", 4, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase resp) {

                }
            });
            // Returns early because the header view's content is not bound here.
            return;
        } else if (itemViewType == NORMAL) {
            RecyRecommendHolder itemHolder = (RecyRecommendHolder) holder;
            // Example: adapter position 1 reads pageList index 0, the first entry.
            position = position - HEADER_CONUNT;
            if (mOnItemClickLitener != null) {
                // A local copy of the shifted index, captured by both listeners.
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
            // String.valueOf turns the counts into text; passing an int to setText would look it
            // up as a string resource id.
            itemHolder.tv_count.setText(String.valueOf(beanList.getCommentNum()));
            itemHolder.tv_count_zan.setText(String.valueOf(beanList.getLikeNum()));
            // The creation date is turned into display text by FormatCurrentData.getTimeRange.
            itemHolder.tv_time.setText(FormatCurrentData.getTimeRange(beanList.getCreateDate()));
            ImageHelper imageHelper = new ImageHelper(context);
            imageHelper.display(itemHolder.image, beanList.getImageUrl(), false);
        }
    }

    /**
     * Example: 7 entries give 4 positions (header plus 3), 2 entries give 3, and an empty list
     * gives 1, so binds never read past index 2.
     */
    @Override
    public int getItemCount() {
        // at most three items plus the header
        return pageList.size() > 3 ? 3 + HEADER_CONUNT : pageList.size() + HEADER_CONUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only after addHeadViewTitle has supplied a view.
        if (position == 0 && headViewTitle != null) {
            return HEADERTITLE;
        }
        return NORMAL;
    }

    /**
     * Should be called before the list is first laid out, since onCreateViewHolder reads this
     * field when building the header.
     */
    public void addHeadViewTitle(View headViewOne) {
        this.headViewTitle = headViewOne;
    }

    /**
     * Caches the six child views of item_recommend_list once per inflated row.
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
     * Plain wrapper so the supplied header view can be handed back as a holder.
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
     * Positions passed here are pageList indexes, already shifted past the header.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
