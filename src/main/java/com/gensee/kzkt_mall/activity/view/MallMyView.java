/*
 * Lists the user's redemption records in a pull-to-refresh recycler. The view owns the record list
 * and its adapter. A pull gesture is forwarded to the presenter, and clearData, addRecordList and
 * onStopRefresh are the calls that change the rows and end the refresh. Each bound row also
 * reports its position to the presenter for paging.
 */
package com.gensee.kzkt_mall.activity.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseView;
import com.gensee.kzkt_mall.activity.presenter.MallMyPresenter;
import com.gensee.kzkt_mall.bean.CommodityBuyBean;
import com.gensee.kzkt_mall.databinding.ActivityMallMyBinding;
import com.gensee.kzkt_mall.databinding.MallItemMyBinding;

import java.util.ArrayList;
import java.util.List;

public class MallMyView extends com.gensee.kzkt_mall.activity.BaseItemView<ActivityMallMyBinding> implements BaseView<MallMyPresenter> {

    private MallMyPresenter presenter;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged before it shows up.
     */
    private List<CommodityBuyBean> beans = new ArrayList<>();
    private MallMyAdapter adapter = new MallMyAdapter();

    public MallMyView(ActivityMallMyBinding dataBinding) {
        super(dataBinding);
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(dataBinding.getRoot().getContext()));
        dataBinding.recyclerView.setAdapter(adapter);
        dataBinding.recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // The presenter must be set before the first pull, because this call goes through
                // the field.
                MallMyView.this.presenter.onRefreshing();
            }
        });
        dataBinding.topTitle.setView(true, "兑换明细");
    }

    @Override
    public void setPresenter(MallMyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Appends rather than replaces, so a fresh load needs clearData first. Passing null makes
     * addAll throw.
     */
    public void addRecordList(List<CommodityBuyBean> beans) {
        this.beans.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    public void clearData() {
        this.beans.clear();
        adapter.notifyDataSetChanged();
    }

    public void onStopRefresh() {
        dataBinding.recyclerView.onStopRefresh();
    }

    private class MallMyAdapter extends RecyclerView.Adapter<MallMyAdapter.MallMyViewHolder> {

        @Override
        public MallMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_my, parent, false);
            return new MallMyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MallMyViewHolder holder, int position) {
            // Runs on every bind, before the row is filled, with values such as position 19 of 20
            // items, so the presenter can tell when the last row is reached.
            presenter.onLoadingMore(position, getItemCount());
            holder.initValue(position);
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        class MallMyViewHolder extends RecyclerView.ViewHolder {

            public MallMyViewHolder(View itemView) {
                super(itemView);
            }

            public void initValue(int position) {
                // The row's view is bound again on each call instead of caching the binding in the
                // holder.
                MallItemMyBinding itemMyBinding = DataBindingUtil.bind(itemView);
                CommodityBuyBean bean = beans.get(position);
                itemMyBinding.setTitle(bean.getCommodityName());
                itemMyBinding.setPeacs(String.format(getString(R.string.mall_peacs_count), bean.getCommodityPrice()));
                itemMyBinding.setTime(MyDateUtils.timeStamp2Date(Long.valueOf(bean.getBuyDate())));
                // Status 1 shows the issued text; every other value, including unknown codes,
                // shows the other label.
                itemMyBinding.setStatus(bean.getStatus() == 1 ? getString(R.string.mall_have_fafang) : getString(R.string.mall_fafang));
            }
        }
    }
}
