/*
 * Feeds a RecyclerView with product cards built from a list of page entries, showing no more than
 * four rows. onCreateViewHolder inflates item_horizon_product into a RecyListAdapter holder, which
 * looks up the title, time and image views once. onBindViewHolder then fills those views from the
 * entry at the same position. If a listener was set through setmOnItemClickLitener before binding,
 * each bound row gets tap and long-press handlers that call it; rows bound while the listener is
 * null get none.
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
import com.gensee.librarybar.bean.LibaryProductListRsp;
import com.gensee.librarybar.httputils.FormatCurrentData;

import java.util.List;

public class MyHoriaontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, so entries the caller adds or removes appear only once the adapter is
     * notified and rebinds.
     */
    private final List<LibaryProductListRsp.DataBean.PageListBean> listDataList;

    public MyHoriaontalAdapter(Context context, List<LibaryProductListRsp.DataBean.PageListBean> listDataList) {
        this.context = context;
        this.listDataList = listDataList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RecyListAdapter(View.inflate(context, R.layout.item_horizon_product, null));
    }

    /**
     * Read at bind time, so it must be set before rows are bound for them to get handlers.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int realPostion) {
        RecyListAdapter viIewholder = (RecyListAdapter) holder;

        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position the row was bound with is captured, so a click reports that
                    // index.
                    int itemPosition=realPostion;
                    mOnItemClickLitener.onItemClick(holder.itemView,itemPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int itemPosition= realPostion;
                    mOnItemClickLitener.onItemLongClick(holder.itemView,itemPosition);
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
        }

        LibaryProductListRsp.DataBean.PageListBean pageList = listDataList.get(realPostion);
        viIewholder.text_name.setText(pageList.getTitle());
        // The creation date goes through FormatCurrentData.getTimeRange, and its returned text is
        // shown as-is.
        viIewholder.text_diff.setText(FormatCurrentData.getTimeRange(pageList.getCreateDate()));
        // A new ImageHelper is built on every bind, and the false flag is passed through to
        // display unchanged.
        ImageHelper imageHelper = new ImageHelper(context);
        imageHelper.display(viIewholder.image, pageList.getImageUrl(), false);
    }

    /**
     * Example: a list of 6 entries gives 4, 3 entries give 3, and an empty list gives 0, so
     * onBindViewHolder only ever reads indexes 0 to 3.
     */
    @Override
    public int getItemCount() {
        // show at most four items
        return listDataList.size() <= 4 ? listDataList.size() : 4;
    }

    /**
     * Despite its name this is the row holder; it caches the three child views so binds skip
     * findViewById.
     */
    class RecyListAdapter extends RecyclerView.ViewHolder {
        private final TextView text_name;
        private final TextView text_diff;
        private final CircleRectImage image;

        public RecyListAdapter(View view) {
            super(view);

            text_name = (TextView) view.findViewById(R.id.text_name);
            text_diff = (TextView) view.findViewById(R.id.text_diff);
            image = (CircleRectImage) view.findViewById(R.id.image);
        }
    }

    /**
     * The position passed to both callbacks is the list index the row was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
