/*
 * Adapter for one page of a paged gift grid. The constructor cuts the full list down to the page's
 * range, and getView binds each commodity's image, name and price. Taps go to a GiftClickListener.
 * The page size is RewardHolderZhiMa.item_grid_num. setGiftClickListener must be called before any
 * item is tapped, because the tap handler calls the listener directly.
 */
package com.gensee.holder.reward;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

class GridViewAdapter extends BaseAdapter {

    private GiftClickListener giftClickListener;
    public void setGiftClickListener(GiftClickListener giftClickListener) {
        this.giftClickListener = giftClickListener;
    }

    public interface GiftClickListener {
        void onGiftClick(Gift bean,View itemView);
    }

    private List<Gift> dataList = new ArrayList<>();
    /**
     *
     * @param allDatas 所有数据项的集合
     * @param currentPageItem 表示性当前的表格是第几页
     */
    GridViewAdapter(List<Gift>allDatas, int currentPageItem) {
        // With a page size of 8, page 2 covers indices 16 to 23. The last page may hold fewer
        // items, and a page past the end is empty.
        int fromPos = currentPageItem * RewardHolderZhiMa.item_grid_num;
        int toPos = fromPos + RewardHolderZhiMa.item_grid_num;
        for (int i = fromPos; i< allDatas.size(); i++){
            if (i < toPos){
                dataList.add(allDatas.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder as its tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_gift, parent, false);
            viewHolder.ivGift = (ImageView) convertView.findViewById(R.id.ivGift);
            viewHolder.tvGiftName = (TextView) convertView.findViewById(R.id.tvGiftName);
            viewHolder.tvGiftCoin = (TextView) convertView.findViewById(R.id.tvGiftCoin);
            viewHolder.llRewardItem = convertView.findViewById(R.id.llRewardItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Gift bean = dataList.get(position);
        String imageUri = bean.commodityImgUrl;
        // Drops everything up to and including the "getImage?imageUrl=" marker, so
        // "a/getImage?imageUrl=X" becomes "X". The result is written back into the Gift, so later
        // binds find no marker and skip this step.
        if (!TextUtils.isEmpty(imageUri) && imageUri.contains("getImage?imageUrl=")) {
            int index = imageUri.indexOf("getImage?imageUrl=");
            index = index + "getImage?imageUrl=".length();
            imageUri = imageUri.substring(index);
            bean.commodityImgUrl = imageUri;
        }
        if (bean != null) {
            Glide.with(convertView.getContext()).load(bean.commodityImgUrl).into(viewHolder.ivGift);
            viewHolder.tvGiftName.setText(bean.commodityName);
            // The price is shown as an integer followed by a fixed unit string.
            String coinAndUnit = bean.commodityPrice + "码豆";
            viewHolder.tvGiftCoin.setText(coinAndUnit);
            // Feeds isSelected into the item's selected state so the chosen gift is drawn
            // highlighted.
            viewHolder.llRewardItem.setSelected(bean.isSelected);
        }
        final View itemView = convertView;
        // A new listener is set on every bind, so a recycled view reports the gift now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftClickListener.onGiftClick(bean,itemView);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivGift;
        private TextView tvGiftName;
        private TextView tvGiftCoin;
        private View llRewardItem;
    }

}
