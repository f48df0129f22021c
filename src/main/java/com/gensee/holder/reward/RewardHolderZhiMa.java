/*
 * Shows a paged grid of gifts fetched from the server, lets the user pick one, confirms its price
 * in a dialog and sends the reward request. initComp wires the ViewPager, its adapter and the
 * circle indicator, then getRemoteData queries the gift list. The parsed response is posted to the
 * UI thread, where initGifts refills giftList and builds one GridView per page of up to
 * item_grid_num gifts. Selection lives in the isSelected flag of the Gift objects, so
 * MyGiftClickListener and show(true) change it and then refresh every page with
 * mAdapter.notifyDataSetChanged(). Network callbacks reach the views only through the post-based
 * helpers for toasts, dialogs and the loading indicator.
 */
package com.gensee.holder.reward;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.core.GenseePlayConfig;
import com.gensee.core.RTLive;
import com.gensee.entity.GiftListData;
import com.gensee.entity.PacxResp;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.manage.net.NetCommon;
import com.gensee.glive.vod.VodActivity;
import com.gensee.holder.BaseHolder;
import com.gensee.utils.GenseeLog;
import com.gensee.view.slidepage.ViewPagerAdapter;
import com.gensee.view.slidepage.indicator.CirclePageIndicator;
import com.gensee.webcast.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RewardHolderZhiMa extends BaseHolder {

    private final static String TAG = "RewardHolderZhiMa";

    public RewardHolderZhiMa(View rootView, Object params) {
        super(rootView, params);
    }

    /**
     * Cleared and refilled by initGifts rather than reassigned; getChatImageUrl and the click
     * listener read it, and every page adapter is built from it.
     */
    private List<Gift> giftList = new ArrayList<>();
    private List<GridView> gridList = new ArrayList<>();
    /**
     * Also sets the page count in initGifts: with 4 columns, 8 gifts per page gives two rows per
     * page.
     */
    public static int item_grid_num = 8; // 表示每一页最多显示几个item
    public static int number_columns = 4; // 每行显示4个

    public List<Gift> getGiftList(){
        return giftList;
    }

    @Override
    protected void initComp(Object params) {
        llSelectGiftInfo = findViewById(R.id.llSelectGiftInfo);
        tvSelectGiftName = (TextView) findViewById(R.id.tvSelectGiftName);
        tvMyScore = (TextView) findViewById(R.id.tvMyScore);
        viewRewardBlank = findViewById(R.id.viewRewardBlank);
        viewRewardBlank.setOnClickListener(this);

        gsRewardViewPager = (ViewPager) findViewById(R.id.gs_reward_viewpager);
        mAdapter = new ViewPagerAdapter();
        gsRewardViewPager.setAdapter(mAdapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(gsRewardViewPager);

        // The first fetch happens here; each later show(true) fetches again.
        getRemoteData();
    }

    private void getRemoteData() {
        // The callback handlers send all view work through post() or the *OnUI helpers instead of
        // touching views directly.
        NetCommon.instance.queryGiftList(GenseePlayConfig.getIns().getUm(), new NetCommon.ICommonCallback() {
            @Override
            public void onRequestOk(String resultCode) {
                GenseeLog.i(TAG, "queryGiftList onRequestOk!");
                // A Gson parse failure is only printed, so the user sees no message and the
                // current pages stay as they are.
                try {
                    final PacxResp pacxResp = new Gson().fromJson(resultCode, PacxResp.class);
                    GenseeLog.i(TAG, "pacxResp:" + pacxResp);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A null response or null payload keeps whatever pages are already
                            // built.
                            if (null == pacxResp || null == pacxResp.pacxRespData) {
                                return;
                            }
                            initGifts(pacxResp.pacxRespData.giftListData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailMessage(String resultCode) {
                // The server's failure text is shown to the user as it is.
                toastOnUI(resultCode);
                GenseeLog.w(TAG, "onRequestFailMessage resultCode:" + resultCode);
            }

            @Override
            public void onConnectErr(int resStrId) {
                toastOnUI(getString(resStrId));
            }
        });
    }

    private void initGifts(final GiftListData giftListData) {
        if (null == giftListData) {
            return;
        }
        List<Gift> giftList = giftListData.giftList;
        // An empty or missing list returns early, so old pages and the old score stay on screen.
        if (null == giftList || giftList.size() == 0) {
            return;
        }
        // Both lists are emptied before refilling so a repeated fetch does not add its gifts and
        // pages to the previous ones.
        if (this.giftList.size() > 0) {
            this.giftList.clear();
        }
        if (gridList.size() > 0) {
            gridList.clear();
        }
        this.giftList.addAll(giftList);
        // Ceiling division: 17 gifts with 8 per page gives 17 % 8 = 1, so 2 + 1 = 3 pages; 16
        // gifts gives exactly 2.
        int totalPage = (this.giftList.size() % item_grid_num == 0 ? this.giftList.size() / item_grid_num
                : this.giftList.size() / item_grid_num + 1);
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = new GridView(getContext());
            // Each adapter receives the whole list together with its page index i.
            GridViewAdapter adapter = new GridViewAdapter(this.giftList, i);
            adapter.setGiftClickListener(new MyGiftClickListener());
            gridView.setNumColumns(number_columns);
            gridView.setAdapter(adapter);
            gridList.add(gridView);
        }
        // The user's score from the same response is filled into the gs_gift_my_score format
        // string.
        String myScoreTxt = String.format(getString(R.string.gs_gift_my_score), giftListData.score);
        tvMyScore.setText(myScoreTxt);
        mAdapter.add(gridList);
    }

    /**
     * Playback screens use the sub live id; every other context uses the main live id.
     */
    private String getLiveId() {
        if (getContext() instanceof VodActivity) {
            return GenseePlayConfig.getIns().getSubLiveId();
        } else {
            return GenseePlayConfig.getIns().getLiveId();
        }
    }

    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        // Opening clears every selection, hides the selected-gift line and requests the list
        // again.
        if (isShow) {// 网络请求
            if (null != mAdapter) {
                for (Gift gift : giftList) {
                    gift.isSelected = false;
                }
                mAdapter.notifyDataSetChanged();
            }
            llSelectGiftInfo.setVisibility(View.INVISIBLE);
            getRemoteData();
        } else {
            // Closing jumps back to the first page without animation, so the next opening starts
            // there.
            gsRewardViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * 根据聊天里面的礼物名称获取聊天图片地址
     */
    public String getChatImageUrl(String commodityName) {
        // Linear scan that returns the first gift whose name matches; returns null when no gift
        // matches or the list has not loaded yet.
        for (Gift gift : giftList) {
            if (gift.commodityName.equals(commodityName)) {
                return gift.chatImageUrl;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Tapping the blank area outside the panel closes it.
        if (v.getId() == R.id.viewRewardBlank) {
            show(false);
        }
    }

    private ViewPager gsRewardViewPager;
    private CirclePageIndicator indicator;
    private ViewPagerAdapter mAdapter;
    private TextView tvSelectGiftName;
    private TextView tvMyScore;
    private View llSelectGiftInfo;
    private View viewRewardBlank;

    @Override
    protected void initData(Object params) {

    }

    /**
     * Called after a successful reward when the context is not a LiveAcitivity; it does nothing in
     * this class.
     */
    public void onRewardEffect(String name) {

    }

    /**
     * Casts the context to BaseActivity, so this holder must be hosted by one.
     */
    private void showDialogOnUI(final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getContext()).showCancelErrMsg(desc, getString(R.string.gs_i_known));
            }
        });
    }

    private void toastOnUI(final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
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

    /**
     * Keeps a single selection: clears all flags, marks the tapped gift, shows its name and price,
     * then asks for confirmation.
     */
    class MyGiftClickListener implements GridViewAdapter.GiftClickListener {

        @Override
        public void onGiftClick(final Gift gift, View view) {
            for (Gift inerClass2s : giftList) {
                inerClass2s.isSelected = false;
            }
            gift.isSelected = true;
            mAdapter.notifyDataSetChanged();
            llSelectGiftInfo.setVisibility(View.VISIBLE);

            // For example a gift named A priced 10 gives "A (10码豆)" inside the gs_gift_name_select
            // text.
            String priceStr = gift.commodityName + " (" + gift.commodityPrice + "码豆)";
            String giftPrice = String.format(getString(R.string.gs_gift_name_select), priceStr);
            tvSelectGiftName.setText(giftPrice);

            String strSure = String.format(getString(R.string.gs_gift_select_sure_zm), gift.commodityPrice);

            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            // Confirming dismisses the dialog, shows loading and sends the reward with the current
            // ids and the gift's id and price; each of the three callbacks stops loading.
            DialogInterface.OnClickListener sure = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ((BaseActivity) getContext()).startLoading();
                    NetCommon.instance.rewardToServer(GenseePlayConfig.getIns().getUm(), GenseePlayConfig.getIns().getSpeakerId(), GenseePlayConfig.getIns().getToken(),
                            getLiveId(), gift.commodityId, gift.commodityPrice + "", new NetCommon.ICommonCallback() {

                                @Override
                                public void onRequestOk(String resultCode) {
                                    toastOnUI(getContext().getString(R.string.gs_reward_success));
                                    stopLoading();
                                    // The panel is closed on the UI thread, after the success
                                    // toast has been queued.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            show(false);
                                        }
                                    });
                                    // In a live room the success is broadcast as a room message
                                    // built from the sender's name, gift name and price; elsewhere
                                    // only the local onRewardEffect hook runs.
                                    if (getContext() instanceof LiveAcitivity) {
                                        String msg = String.format(getString(R.string.gs_reward_broadcast_msg_zm), RTLive.getIns().getSelf().getName(),
                                                gift.commodityName, gift.commodityPrice + "");
                                        RTLive.getIns().getRtSdk().roomNotifyBroadcastMsg(msg, true, null);
                                    } else {
                                        onRewardEffect(gift.commodityName);
                                    }
                                }

                                @Override
                                public void onRequestFailMessage(String msg) {
                                    stopLoading();
                                    String defaultTip = getString(R.string.gs_reward_fail);
                                    // An empty server message is replaced by the generic failure
                                    // text, so the dialog always has something to show.
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = defaultTip;
                                    }
                                    showDialogOnUI(msg);
                                }

                                @Override
                                public void onConnectErr(int resStrId) {
                                    stopLoading();
                                    showDialogOnUI(getString(resStrId));
                                }
                            });
                }
            };
            ((BaseActivity) getContext()).showErrMsg("", strSure, getString(R.string.gs_cancel),
                    getContext().getResources().getColor(R.color.gs_dialog_btn_text2), cancel, getString(R.string.gs_sure),
                    getContext().getResources().getColor(R.color.gs_dialog_btn_text1), sure, null);
        }

    }

}
