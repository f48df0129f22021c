/*
 * RecyclerView adapter for the mall home list, with a fixed layout. Position 0 is the banner
 * carousel, 1 is the notice headline flipper, 2 is the preference ("odds") section, and each
 * position from 3 on is one column from mallColumnbeans, at index position - 3. The update methods
 * swap in the caller's list and notify the matching position. Each holder rebuilds its view in
 * initValue from the adapter's current lists, and its click handlers read those lists at click
 * time. Each click opens a screen and reports it through OkhttpReqMall, whose response is ignored.
 */
package com.gensee.kzkt_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CyclerViewPager;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.bean.CommodityBannerBean;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.bean.MallColumnBean;
import com.gensee.kzkt_mall.bean.MallNoticeBean;
import com.gensee.kzkt_mall.bean.PreferenceBean;
import com.gensee.kzkt_mall.databinding.MallBannerLayoutBinding;
import com.gensee.kzkt_mall.databinding.MallHeadlineLayoutBinding;
import com.gensee.kzkt_mall.databinding.MallItemSpecialColumnLayoutBinding;
import com.gensee.kzkt_mall.databinding.MallItemSpecialOddsLayoutBinding;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.ImageHelper;

import java.util.ArrayList;

public class MallAdapter extends RecyclerView.Adapter{
    public static final String HEADLINE_TYPE = "HEADLINE_TYPE";
    public static final String ODDS_TYPE = "ODDS_TYPE";
    public static final String BANNER_TYPE = "BANNER_TYPE";

    /**
     * The update methods replace these references with the caller's lists, so the adapter sees any
     * later change the caller makes to those lists.
     */
    private ArrayList<PreferenceBean> preferenceBeans = new ArrayList<>();
    private ArrayList<MallColumnBean> mallColumnbeans = new ArrayList<>();
    private ArrayList<MallNoticeBean> mallNoticeBeans = new ArrayList<>();
    private ArrayList<CommodityBannerBean> bannerList = new ArrayList<>();
    private final Context context;

    public MallAdapter(Context context){
        this.context = context;
        initItemTypes();
    }
    public void initItemTypes(){

    }

    /**
     * When b is false, the list is only stored, and the banner shows it the next time row 0 is
     * bound. The same holds for the notice and preference updates.
     */
    public void updateBanner(ArrayList<CommodityBannerBean> list, boolean b){
        this.bannerList = list;
        if(b){
            notifyItemChanged(0);
        }
    }

    public void updateNotice(ArrayList<MallNoticeBean> list, boolean b){
        mallNoticeBeans = list;
        if (b) {
            notifyItemChanged(1);
        }
    }

    public void updatePreference(ArrayList<PreferenceBean> list, boolean b){
        preferenceBeans = list;
        if (b) {
            notifyItemChanged(2);
        }
    }

    /**
     * Marks the column rows both lists have as changed, and the rest as inserted or removed. list
     * must not be null.
     */
    public void updateColumn(ArrayList<MallColumnBean> list){
        // Example: going from 5 columns to 3 marks rows 3 to 5 as changed and removes 2 rows
        // starting at 6. Going from 5 to 7 marks rows 3 to 7 as changed and inserts 2 rows
        // starting at 8.
        int oldSize = mallColumnbeans.size();
        mallColumnbeans = list;
        notifyItemRangeChanged(3, Math.min(oldSize, list.size()));
        if (list.size() > oldSize) {
            notifyItemRangeInserted(3 + oldSize, list.size() - oldSize);
        } else if (list.size() < oldSize) {
            notifyItemRangeRemoved(3 + list.size(), oldSize - list.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_banner_layout, parent, false);
            viewHolder = new BannerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_headline_layout, parent, false);
            viewHolder = new HeadLineViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_special_odds_layout, parent, false);
            viewHolder = new OddsViewHolder(view);
        } else if (viewType == 3){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_item_special_column_layout, parent, false);
            viewHolder = new ColumnViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OnViewHolderOperator) holder).initValue(position);
    }

    @Override
    public int getItemCount() {
        // The three fixed sections are always counted, even when their lists are empty.
        return 3 + mallColumnbeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 columns, positions 3 to 6 all map to type 3.
        if (position <= 2) {
            return position;
        } else if (position <= mallColumnbeans.size() + 2) {
            return 3;
        }
        return 0;
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator{

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initValue(int position) {
            final MallBannerLayoutBinding binding = DataBindingUtil.bind(itemView);
            final CyclerViewPager cyclerPager = binding.cyclerPager;
            ViewGroup.LayoutParams params = cyclerPager.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The banner height is 60% of the screen width. For example, a 1080 px wide screen
            // gives 648 px.
            params.height = (int) (dm.widthPixels * 0.6f);
            cyclerPager.setLayoutParams(params);
                cyclerPager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);

            // The page count is taken from bannerList when bound. The callbacks index bannerList
            // when they run, so they use whatever list is current then.
            cyclerPager.setData(bannerList.size(),new CyclerViewPager.ImageCycleViewListener(){
                @Override
                public void onImageClick(int position, View view) {
                    Intent intent = new Intent(itemView.getContext(), MallGoodDetailActivity.class);
                    intent.putExtra(MallGoodDetailActivity.COMMODITY_ID, bannerList.get(position).getCommodityId());
                    itemView.getContext().startActivity(intent);
                    // The banner click is reported with the commodity id as a string.
                    OkhttpReqMall.setAPI_120_MAll_Report(OkhttpReqMall.banner, 1, null, null, bannerList.get(position).getCommodityId() + "", new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase respBase) {

                        }
                    });
                }

                @Override
                public void onImageSrc(int position, ImageView view) {
                    ImageHelper helper = new ImageHelper(binding.getRoot().getContext());
                    helper.display(view, bannerList.get(position).getBannerImgUrl(), false);
                }

                @Override
                public void onCurrentShow(int position, ImageView view) {
                    // The title text follows the page the carousel is currently showing.
                    binding.tvBannerTitle.setText(bannerList.get(position).getCommodityName());
                }
            }, 0);
        }
    }

    private class HeadLineViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator{

        public HeadLineViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void initValue(int position) {
            final MallHeadlineLayoutBinding binding = DataBindingUtil.bind(itemView);
            // Clearing first stops a rebind from piling new pages on top of the old ones.
            binding.viewFlipper.removeAllViews();
            // each flipper page shows up to two notices
            for (int i = 0; i < mallNoticeBeans.size(); i++) {
                // A final copy is needed because i changes further down, and the click listener
                // must keep this notice's index.
                final int firstIndex = i;
                View inflate = LayoutInflater.from(binding.getRoot().getContext()).inflate(R.layout.mall_headline_item, null);
                TextView firstTv = (TextView) inflate.findViewById(R.id.firstTv);
                firstTv.setText(mallNoticeBeans.get(i).getTitle());
                View firstLine = inflate.findViewById(R.id.firstLine);
                TextView tv_tag = (TextView) inflate.findViewById(R.id.tv_tag);
                tv_tag.setText(mallNoticeBeans.get(i).getTagName());
                firstLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(binding.getRoot().getContext(), MallMessageDetailActivity.class);
                        intent.putExtra("noticeId", mallNoticeBeans.get(firstIndex).getNoticeId());
                        binding.getRoot().getContext().startActivity(intent);
                        OkhttpReqMall.setAPI_120_MAll_Report(OkhttpReqMall.notice, 1, null, null, null, new IHttpProxyResp() {
                            @Override
                            public void onResp(RespBase respBase) {

                            }
                        });
                    }
                });
                // This extra step, plus the loop's own, uses two notices per page. For example, 5
                // notices give pages (0,1), (2,3) and (4), and the last page hides its second
                // line.
                i++;
                View secondLine = inflate.findViewById(R.id.secondLine);
                if (i < mallNoticeBeans.size()) {
                    final int secondIndex = i;
                    TextView tv_tag2 = (TextView) inflate.findViewById(R.id.tv_tag2);
                    tv_tag2.setText(mallNoticeBeans.get(i).getTagName());
                    secondLine.setVisibility(View.VISIBLE);
                    TextView secondTv = (TextView) inflate.findViewById(R.id.secondTv);
                    secondTv.setText(mallNoticeBeans.get(i).getTitle());
                    secondLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second line opens the detail screen through an ARouter route,
                            // while the first line uses an explicit Intent. Both pass the same
                            // "noticeId" extra.
                            ARouter.getInstance().build("/mall/message_details").withString("noticeId", mallNoticeBeans.get(secondIndex).getNoticeId()).navigation();
                            OkhttpReqMall.setAPI_120_MAll_Report(OkhttpReqMall.notice, 1, null, null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });
                        }
                    });
                }else {
                    secondLine.setVisibility(View.GONE);
                }
                binding.viewFlipper.addView(inflate);
            }
            // Stopping and then starting again restarts flipping over the newly built pages.
            binding.viewFlipper.stopFlipping();
            binding.viewFlipper.startFlipping();

        }
    }

    public interface OnMoreListener{
        /**
         * ColumnViewHolder implements this but ignores columnId, reading the id from its own row
         * instead.
         */
        void onMore(String columnId);
    }
    public interface OnViewHolderOperator{
        public void initValue(int position);
    }

    public class ColumnViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator, OnMoreListener{
        /**
         * The bound adapter position is kept so the click handlers can find this row's column at
         * index position - 3.
         */
        int position;
        public ColumnViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initValue(int position) {
            this.position = position;
            MallItemSpecialColumnLayoutBinding binding = DataBindingUtil.bind(itemView);
            // Column rows show the "more" entry, while the odds section sets it to false.
            binding.setMore(true);
            binding.setTitle(mallColumnbeans.get(position - 3).getColumnName());
            // Passing the holder to the binding lets the layout call onClick and onMore on it.
            binding.setColumnViewHolder(this);
            // A null or empty commodity list clears the goods a recycled row still shows.
            if (mallColumnbeans.get(position - 3).getColumnCommodityList() != null && mallColumnbeans.get(position - 3).getColumnCommodityList().size() > 0) {
                binding.setColumns(mallColumnbeans.get(position - 3).getColumnCommodityList());
            } else {
                binding.setColumns(null);
            }
        }

        public void onClick(CommodityBean commodityBean) {
            if (commodityBean == null) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), MallGoodDetailActivity.class);
            intent.putExtra(MallGoodDetailActivity.COMMODITY_ID, commodityBean.getCommodityId());
            itemView.getContext().startActivity(intent);
            // The report carries both the column id and the commodity id.
            OkhttpReqMall.setAPI_120_MAll_Report(OkhttpReqMall.columnList, 1, null, mallColumnbeans.get(position - 3).getColumnId(), commodityBean.getCommodityId() + "", new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {

                }
            });
        }

        @Override
        public void onMore(String columnId) {
            Intent intent = new Intent(itemView.getContext(), MallGoodSearchActivity.class);
            // The column id and name come from the stored position, not from the method's
            // argument.
            intent.putExtra(MallGoodSearchActivity.INTENT_COLUMN, mallColumnbeans.get(position - 3).getColumnId());
            intent.putExtra(MallGoodSearchActivity.INTENT_COLUMNAME, mallColumnbeans.get(position - 3).getColumnName());
            itemView.getContext().startActivity(intent);
            OkhttpReqMall.setAPI_120_MAll_Report(OkhttpReqMall.columnList, 1, null, mallColumnbeans.get(position - 3).getColumnId(), null, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {

                }
            });
        }
    }

    public class OddsViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator{
        public OddsViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void initValue(int position) {
            MallItemSpecialOddsLayoutBinding binding = DataBindingUtil.bind(itemView);
            // The odds section has no "more" entry. Its title comes from a string resource, not
            // from data.
            binding.setMore(false);
            binding.setTitle(binding.getRoot().getResources().getString(R.string.mall_special_odds));
            binding.setOddsViewHolder(this);
            // The list is passed as is, so an empty list reaches the layout unchanged. Column
            // rows, by contrast, turn an empty list into null.
            binding.setOdds(preferenceBeans);
        }

        public void onClick(PreferenceBean bean){
            if (bean == null) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), MallSpecialOddsActivity.class);
            intent.putExtra(MallSpecialOddsActivity.INENT_PRE, bean);
            itemView.getContext().startActivity(intent);
            // The report carries the preference id, and the bean itself goes to the next screen as
            // an extra.
            OkhttpReqMall.setAPI_120_MAll_Report(OkhttpReqMall.preference, 1, bean.getPreferenceId(), null, null, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {

                }
            });
        }
    }


}
