/*
 * Shows eight local gifts in a four-column grid, each with an icon, a name and a coin price. Each
 * show call rebuilds the list and hides the selection line. Tapping a gift marks it selected,
 * shows its name and price, and opens a confirm dialog. The confirm button starts the activity's
 * loading indicator, and tapping the blank area hides the panel. The context must be a
 * BaseActivity, because dialogs and loading go through casts to it.
 */
package com.gensee.holder.reward;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.core.RTLive;
import com.gensee.glive.BaseActivity;
import com.gensee.holder.BaseHolder;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

public class RewardHolder extends BaseHolder {
    private GridView gvRewardPanel;
    private RewardAdapter adapter;
    private ArrayList<Gift> giftList;
    private View llSelectGiftInfo;
    private TextView tvSelectGiftName;
    private View viewRewardBlank;

    public RewardHolder(View rootView, Object param) {
        super(rootView, param);
    }

    /**
     * Keeps one grid cell's views, looked up once when the cell is inflated.
     */
    class GiftViewHolder {
        View view;
        ImageView imageView;
        TextView tvName;
        TextView tvCoin;
        View llRewardItem;

        GiftViewHolder(View view) {
            this.view = view;
            imageView = (ImageView) view.findViewById(R.id.ivGift);
            tvName = (TextView) view.findViewById(R.id.tvGiftName);
            tvCoin = (TextView) view.findViewById(R.id.tvGiftCoin);
            llRewardItem = (View) view.findViewById(R.id.llRewardItem);
        }

        /**
         * The coin suffix is added only when the reward config is 1. Otherwise the bare number
         * shows, such as "500".
         */
        public void initValue(Gift gift) {
            llRewardItem.setSelected(gift.isSelected);
            imageView.setImageDrawable(gift.pic);
            tvName.setText(gift.name);
            String unit = "";
            if (RTLive.getIns().getRewardConfig() == 1) {
                unit = "宝币";
            }
            tvCoin.setText(gift.coin + unit);
        }
    }

    /**
     * Keeps a reference to the list it is given, not a copy. Flags changed through the outer
     * giftList therefore show after notifyDataSetChanged.
     */
    class RewardAdapter extends BaseAdapter {
        private List<Gift> giftList;

        public void setData(List<Gift> giftList) {
            this.giftList = giftList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero rows until setData runs, so the grid is empty before the first show.
            return giftList == null ? 0 : giftList.size();
        }

        @Override
        public Object getItem(int position) {
            return giftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftViewHolder giftViewHolder;
            if (convertView == null) {
                // With a null parent, the grid does not apply the item layout's root layout
                // params.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reward_gift, null);
                giftViewHolder = new GiftViewHolder(convertView);
                convertView.setTag(giftViewHolder);
            } else {
                giftViewHolder = (GiftViewHolder) convertView.getTag();
            }
            giftViewHolder.initValue(giftList.get(position));
            return convertView;
        }
    }

    @Override
    protected void initComp(Object param) {
        gvRewardPanel = (GridView) findViewById(R.id.gvRewardPanel);
        adapter = new RewardAdapter();
        gvRewardPanel.setAdapter(adapter);
        // Eight gifts at four per row make two rows.
        gvRewardPanel.setNumColumns(4);
        llSelectGiftInfo = findViewById(R.id.llSelectGiftInfo);
        tvSelectGiftName = (TextView) findViewById(R.id.tvSelectGiftName);
        gvRewardPanel.setOnItemClickListener(new MyItemClickListener());
        // A transparent selector hides the grid's default press highlight. Selection shows only
        // through each item's own selected state.
        gvRewardPanel.setSelector(new ColorDrawable(0x00000000));
        viewRewardBlank = findViewById(R.id.viewRewardBlank);
        viewRewardBlank.setOnClickListener(this);
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexing giftList by position matches the grid because the adapter was given this
            // same list object.
            final Gift gift = giftList.get(position);
            // Sets the tapped gift's flag and clears all the others, so exactly one gift is
            // marked.
            for (int i = 0; i < giftList.size(); i++) {
                giftList.get(i).isSelected = position == i;
            }
            adapter.notifyDataSetChanged();
            llSelectGiftInfo.setVisibility(View.VISIBLE);

            // Fills the format with the name followed by the coin count and unit in parentheses.
            String message = String.format(getString(R.string.gs_gift_name_select), gift.name + " (" + gift.coin + "宝币)");
            tvSelectGiftName.setText(message);
            // The confirm text gets only the coin count.
            message = String.format(getString(R.string.gs_gift_select_sure), gift.coin);
            ((BaseActivity) getContext()).showErrMsg("", message, getString(R.string.gs_cancel),
                    getContext().getResources().getColor(R.color.gs_dialog_btn_text2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.gs_sure), getContext().getResources().getColor(R.color.gs_dialog_btn_text1), new DialogInterface.OnClickListener() {
                        // Confirm closes the dialog before starting the loading indicator; cancel
                        // only closes it.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((BaseActivity) getContext()).startLoading();
                        }
                    }, null);
        }

    }

    /**
     * Builds a new list on every call, so earlier selections are dropped and the adapter is handed
     * the new object.
     */
    private void initGiftData () {
        giftList = new ArrayList<>();
        // Prices rise from 20 to 5000 across the eight entries.
        addData(R.drawable.gs_ic_handclap, "鼓掌", 20);
        addData(R.drawable.gs_ic_heart, "比心", 100);
        addData(R.drawable.gs_ic_cake, "蛋糕", 500);
        addData(R.drawable.gs_ic_rose, "鲜花", 1000);
        addData(R.drawable.gs_ic_salute, "礼炮", 1500);
        addData(R.drawable.gs_ic_cup_, "奖杯", 2000);
        addData(R.drawable.gs_ic_yacht, "游轮", 2500);
        addData(R.drawable.gs_ic_rocket, "火箭", 5000);
        adapter.setData(giftList);
    }

    private void addData(int resId, String giftName, long coin) {
        Gift gift = new Gift();
        gift.pic = getContext().getResources().getDrawable(resId);
        gift.name = giftName;
        gift.coin = coin;
        giftList.add(gift);
    }

    /**
     * Rebuilds the gifts and hides the selection line whether isShow is true or false.
     */
    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        llSelectGiftInfo.setVisibility(View.INVISIBLE);
        initGiftData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewRewardBlank) {
            show(false);
        }
    }

    @Override
    protected void initData(Object param) {

    }

    /**
     * Like toastOnUI and stopLoading below, this helper passes its work to post as a Runnable
     * rather than touching the activity directly.
     */
    private void showDialogOnUI(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getContext()).showCancelErrMsg(msg, getString(R.string.gs_i_known));
            }
        });
    }

    private void toastOnUI(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void stopLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getContext()).stopLoading();
            }
        });
    }
}
