/*
 * Lays out commodities two per row in a RecyclerView, followed by a load-more footer. setGoods
 * appends to the flat gifts list and rebuilds the paired rows in datas, and clearData empties
 * both. The footer reads couldLoadMore, showLoadMore and the listener when it is bound. Each goods
 * row owns a GoodsCountDown that is refilled with that row's beans on every bind and is stopped
 * and restarted as the row detaches from and reattaches to the window. Tapping a row opens
 * MallGoodDetailActivity for a result and sends a click report tagged with the column, preference
 * and source set on the adapter.
 */
package com.gensee.kzkt_mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.databinding.MallGoodsItemBinding;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsAdapter extends RecyclerView.Adapter {
    /**
     * gifts holds every good received since the last clear; datas is derived from it and rebuilt
     * on each setGoods.
     */
    private List<CommodityBean> gifts = new ArrayList<>();
    private List<List<CommodityBean>> datas = new ArrayList<>();
    /**
     * couldLoadMore selects the footer text and whether tapping the footer loads more;
     * showLoadMore keeps the footer hidden until the first page arrives.
     */
    private boolean couldLoadMore;
    private boolean showLoadMore;
    private OnMallGoodLoadMorListener loadMorListener;
    /**
     * Tags sent with each click report; they stay null unless their setters are called.
     */
    private String columnId;
    private String preferenceId;
    private String fromAddress;

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public boolean isCouldLoadMore() {
        return couldLoadMore;
    }

    public void setCouldLoadMore(boolean couldLoadMore) {
        this.couldLoadMore = couldLoadMore;
    }

    public void setLoadMorListener(OnMallGoodLoadMorListener loadMorListener) {
        this.loadMorListener = loadMorListener;
    }

    /**
     * After a clear, the footer stays hidden until the next setGoods.
     */
    public void clearData() {
        gifts.clear();
        datas.clear();
        notifyDataSetChanged();
        showLoadMore = false;
    }

    /**
     * Rebuilds every row from the whole list: for example, 3 existing goods plus a page of 2 gives
     * 5, and datas becomes [0,1], [2,3], [4], so the item count is 4 with the footer at position
     * 3.
     */
    public void setGoods(List<CommodityBean> commodity) {
        showLoadMore = true;
        gifts.addAll(commodity);
        datas.clear();
        // Group goods into rows of two
        for (int i = 0; i < gifts.size(); i += 2) {
            List<CommodityBean> item = new ArrayList<>();
            item.add(gifts.get(i));
            if (i + 1 < gifts.size()) {
                item.add(gifts.get(i + 1));
            }
            datas.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * getItemViewType only ever returns 0 or 1, so these are the only types that reach this
     * method.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_goods_item, parent, false);
            holder = new GoodsViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_album_no_comment, parent, false);
            holder = new MoreViewHolder(view);
        }
        return holder;
    }

    /**
     * Both holder types implement OnViewHolderOperator, so binding just passes the position to
     * them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OnViewHolderOperator) holder).initValue(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty adapter still reports 1 item.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position.
        if (position == datas.size()) {
            return 1;
        }
        return 0;
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        private GoodsCountDown timer;
        private MallGoodsItemBinding binding;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // The countdown runs only while the row is attached, so a recycled row or a closed
            // screen no longer keeps it running.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (timer != null) {
                        timer.stopTimer();
                        timer.startTimer();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) {
                        timer.stopTimer();
                    }
                }
            });
        }

        /**
         * Footer positions have nothing to bind here.
         */
        @Override
        public void initValue(final int position) {
            if (position == datas.size()) {
                return;
            }
            binding = DataBindingUtil.bind(itemView);
            binding.setGoods(datas.get(position));
            binding.setGoodsViewHolder(this);
            // A reused timer is stopped and cleared so the previous row's beans stop ticking in
            // this row.
            if (timer == null) {
                timer = new GoodsCountDown();
            } else {
                timer.stopTimer();
                timer.clear();
            }
            timer.addBean(datas.get(position).get(0));
            if (datas.get(position).size() >= 2) {
                timer.addBean(datas.get(position).get(1));
            }
            // The listener captures this position; onNotifyChange rebinds that row's pair so
            // changed bean state shows.
            timer.setOnCountDownListener(new GoodsCountDown.OnCountDownListener() {
                @Override
                public void onCountDown(List<String> strings) {
                    binding.setTimes(strings);
                }

                @Override
                public void onNotifyChange() {
                    binding.setGoods(datas.get(position));
                }
            });
            // Starts at once; the attach listener restarts it when a detached row comes back.
            timer.startTimer();
        }

        /**
         * Opens details with RESULT_CONVERT as the request code, so a conversion's result reaches
         * the host's onActivityResult. If the context is not a BaseActivity, the cast throws, the
         * exception is caught, and neither the screen nor the report is sent.
         */
        public void onClick(CommodityBean commodityBean) {
            try {
                Intent intent = new Intent(itemView.getContext(), MallGoodDetailActivity.class);
                intent.putExtra(MallGoodDetailActivity.COMMODITY_ID, commodityBean.getCommodityId());
                ((BaseActivity) itemView.getContext()).startActivityForResult(intent, MallGoodConvertActivity.RESULT_CONVERT);
                OkhttpReqMall.setAPI_120_MAll_Report(fromAddress,  1,  preferenceId,  columnId, ""+commodityBean.getCommodityId(), new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {
                    }
                });
            }catch (Exception e){
                return;
            }
        }

        /**
         * Same navigation as onClick, but without the click report.
         */
        public void onConvert(CommodityBean commodityBean) {
            try {
                Intent intent = new Intent(itemView.getContext(), MallGoodDetailActivity.class);
                intent.putExtra(MallGoodDetailActivity.COMMODITY_ID, commodityBean.getCommodityId());
                ((BaseActivity) itemView.getContext()).startActivityForResult(intent, MallGoodConvertActivity.RESULT_CONVERT);
            }catch (Exception e){
                return;
            }
        }
    }

    /**
     * Footer row: its visibility, text and click action are all re-read from the adapter flags on
     * every bind.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        TextView textView;
        LinearLayout linearLayout;

        public MoreViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_see_more);
            linearLayout = itemView.findViewById(R.id.rootView);
        }

        @Override
        public void initValue(int position) {
            // One of two fixed texts, chosen by couldLoadMore.
            linearLayout.setVisibility(showLoadMore?View.VISIBLE:View.GONE);
            textView.setText(couldLoadMore ? "加载更多" : "全部加载完成");
            if (couldLoadMore && loadMorListener != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both arguments are the current number of goods; for example, with 5
                        // goods the listener gets onLoadMore(5, 5).
                        loadMorListener.onLoadMore(gifts.size(), gifts.size());
                    }
                });
            } else {
                // A no-op listener replaces any earlier one, so a reused footer stops triggering
                // loads once couldLoadMore is false or no listener is set.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * Called when the footer is tapped while more goods can be loaded.
     */
    public interface OnMallGoodLoadMorListener {
        void onLoadMore(int pageCount, int pageSize);
    }
}
