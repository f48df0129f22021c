/*
 * A bottom sheet that fetches the gift list, lays it out in a ViewPager as pages of gift items,
 * and reports the chosen gift. newInstance keeps speakerId, courseId and type both in fields and
 * in the arguments Bundle, and onCreateView reloads them from the arguments before it starts the
 * request. The reply is posted through the ViewPager to the UI thread, where setGifts builds every
 * page, row and GroupRewardItem up front and installs an adapter over them. The shared items list
 * lets each click handler clear the other items' selection frames.
 */
package com.gensee.kzkt_res.weiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.R;
import com.gensee.kzkt_res.bean.RewardGift;
import com.gensee.kzkt_res.bean.RewardGiftListRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏礼物面板：分页显示礼物，选中一个确认后打赏，打赏成功回调并关闭
 */
public class GiftPagerDialog extends DialogFragment {

    /** 每页两行，每行四个礼物 */
    private static final int ROW_SIZE = 4;
    /**
     * That makes eight gifts per page: indices 0–7 fill page one, 8–15 fill page two, and so on.
     */
    private static final int PAGE_SIZE = ROW_SIZE * 2;

    private String speakerId;
    private String courseId;
    private int type;
    /**
     * This may stay null, and the click handler checks it before use.
     */
    private DialogCallBack dialogCallBack;
    private ViewPager viewPager;
    private TextView tvEmpty;
    /**
     * Holds every item built by the latest setGifts call; it is cleared and refilled on each call.
     */
    private final List<GroupRewardItem> items = new ArrayList<>();

    /**
     * @param speakerId 被打赏的主播/讲师
     * @param courseId  专辑或直播 id
     * @param type      1 听课，0 直播
     */
    public static GiftPagerDialog newInstance(String speakerId, String courseId, int type) {
        GiftPagerDialog dialog = new GiftPagerDialog();
        dialog.speakerId = speakerId;
        dialog.courseId = courseId;
        dialog.type = type;
        // The same values also go into the arguments, so they are available again if the fragment
        // is recreated and its fields start empty.
        Bundle args = new Bundle();
        args.putString("speakerId", speakerId);
        args.putString("courseId", courseId);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width and a transparent window background let the layout's own
        // shape show at the bottom of the screen.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_fm_dialog_gift_pager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_gift);
        tvEmpty = (TextView) view.findViewById(R.id.tv_gift_empty);
        Bundle args = getArguments();
        // When arguments exist, they overwrite the fields; both hold the same values as set by
        // newInstance.
        if (args != null) {
            speakerId = args.getString("speakerId");
            courseId = args.getString("courseId");
            type = args.getInt("type");
        }
        // Each onCreateView starts a fresh request, so recreating the view reloads the gift list.
        reqGiftList();
        return view;
    }

    private void reqGiftList() {
        OkhttpReqRes.setAPI_125(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                if (viewPager == null) {
                    return;
                }
                // post moves the layout work to the UI thread, since the view building in setGifts
                // must not run on the callback's thread.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any result other than RewardGiftListRsp, or a null gift list, is shown
                        // as an empty list.
                        List<RewardGift> gifts = null;
                        if (respBase.getResultData() instanceof RewardGiftListRsp) {
                            gifts = ((RewardGiftListRsp) respBase.getResultData()).getGiftList();
                        }
                        setGifts(gifts == null ? new ArrayList<RewardGift>() : gifts);
                    }
                });
            }
        });
    }

    private void setGifts(final List<RewardGift> gifts) {
        // getContext is null once the fragment is detached, for example if the dialog closed
        // before the reply arrived; the result is then dropped.
        if (getContext() == null) {
            return;
        }
        // For an empty list the hint is shown and the pager receives an adapter with zero pages.
        tvEmpty.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
        items.clear();
        final List<LinearLayout> pages = new ArrayList<>();
        LinearLayout row = null;
        // Worked example with 10 gifts: i=0 opens page 1 and its first row, i=4 opens a second
        // row, and i=8 opens page 2 and its row. That gives two pages holding 4+4 and 2 items.
        for (int i = 0; i < gifts.size(); i++) {
            if (i % PAGE_SIZE == 0) {
                LinearLayout page = new LinearLayout(getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                pages.add(page);
            }
            // Every page start (a multiple of 8) is also a row start (a multiple of 4). So row is
            // never null when an item is added, and the new row always lands on the newest page.
            if (i % ROW_SIZE == 0) {
                row = new LinearLayout(getContext());
                // weightSum 4, with each item at weight 1, gives every item a quarter of the row.
                // A partly filled last row therefore leaves empty space instead of stretching its
                // items.
                row.setWeightSum(ROW_SIZE);
                pages.get(pages.size() - 1).addView(row);
            }
            GroupRewardItem item = new GroupRewardItem(getContext());
            // Every item starts without its selection frame.
            item.tvFrame.setVisibility(View.GONE);
            item.setItem(gifts.get(i), speakerId, courseId, type, i);
            item.setClick(new GroupRewardItem.OnClick() {
                @Override
                public void onClick(RewardGift rewardGift, boolean isRse, GroupRewardItem groupRewardItem) {
                    // A false isRse is handled as a selection only: the frames of all other items
                    // are hidden, so at most one gift is marked. Otherwise the callback receives
                    // the gift with ok set to true, and the dialog closes.
                    if (!isRse) {
                        // 只保留当前礼物的选中框
                        for (GroupRewardItem other : items) {
                            if (other != groupRewardItem) {
                                other.tvFrame.setVisibility(View.GONE);
                            }
                        }
                        return;
                    }
                    if (dialogCallBack != null) {
                        dialogCallBack.onClick(rewardGift, true);
                    }
                    dismissAllowingStateLoss();
                }
            });
            // Width 0 with weight 1 lets the weight alone decide each item's width.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            items.add(item);
        }
        // The adapter serves the prebuilt page views. instantiateItem adds a page to the pager and
        // returns the view itself as the key, which isViewFromObject matches by identity.
        // destroyItem removes the page, so it can be added again when the user swipes back.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Implemented by the caller to learn which gift was given; this class always passes ok as
     * true.
     */
    public interface DialogCallBack {
        /** 打赏成功：rewardGift 为送出的礼物 */
        void onClick(RewardGift rewardGift, boolean ok);
    }
}
