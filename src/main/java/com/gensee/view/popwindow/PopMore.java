/*
 * Builds a popup menu of extra live-room actions from a layout. Which rows show depends on the
 * live singleton's state and on saved preferences, and rows from the play config's extra item list
 * are appended. Every row uses this popup as its click listener. onClick maps the clicked id
 * either to one OnMoreItemClick callback or, for an extra row, to that item's own event with room
 * details and a join link, and then dismisses. Row states are read once at construction; update
 * re-evaluates only the live row, and setAsText refreshes the as label.
 */
package com.gensee.view.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.as.AsEventImpl;
import com.gensee.common.GenseeConfig;
import com.gensee.core.GenseePlayConfig;
import com.gensee.core.RTLive;
import com.gensee.entity.GSMoreItem;
import com.gensee.room.RTRoom;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.util.List;

/**
 * function: 更多功能的弹出菜单
 */
public class PopMore extends PopupWindow implements View.OnClickListener
{
    // 分享
    private View share;
    // 切换
    private View switchContent;

    private View liveSwitch;

    private View asStart;

    private View SkinSwitchItem;

    private Context context;

    private TextView tv_hb_record;

    private TextView tvLiveSwitch;

    private TextView tvSkinSwitch;

    private TextView tvAsStart;
    /**
     * When null, onClick does nothing and leaves the popup open.
     */
    private OnMoreItemClick itemClick;

    private View hongbaoItem;
    private View txtResolvingPower;
    private View setting;

    private View beautySwitchItem;

    private TextView tvBeautySwitch;
    /**
     * Cached by getDensity; 0 means the density has not been read yet.
     */
    private float density = 0;

    /**
     * Only creates the bare PopupWindow, with no content, context or listener; the two-argument
     * constructor calls this first and then builds everything.
     */
    public PopMore(Context context)
    {
        super(context);
    }

    public PopMore(Context context, OnMoreItemClick itemClick)
    {
        this(context);
        this.context = context;
        this.itemClick = itemClick;
        View view = LayoutInflater.from(context).inflate(R.layout.gs_pop_more_layout, null);
        txtResolvingPower = view.findViewById(R.id.txtResolvingPower);
        txtResolvingPower.setOnClickListener(this);
        // The resolution row is hidden for anyone who is not host.
        if(!RTLive.getIns().isHost())
            txtResolvingPower.setVisibility(View.GONE);

        // 直播
        liveSwitch = view.findViewById(R.id.lyLiveContent);
        liveSwitch.setOnClickListener(this);
        tvLiveSwitch = (TextView) view.findViewById(R.id.txtLiveContent);

        // as
        asStart = (View) view.findViewById(R.id.lyAsContent);
        asStart.setOnClickListener(this);
        tvAsStart = (TextView) view.findViewById(R.id.txtAsContent);
        // Needs tvAsStart assigned first, and it casts the room's as event to AsEventImpl.
        setAsText();

        // 根据断流续流/播状态
        if(RTLive.getIns().isLivePause())
        {
            tvLiveSwitch.setText(R.string.gs_resume_live);

            Drawable drawable = tvLiveSwitch.getResources().getDrawable(R.drawable.gs_resume_live);

            tvLiveSwitch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        else
        {
            tvLiveSwitch.setText(R.string.gs_pause_live);

            Drawable drawable = tvLiveSwitch.getResources().getDrawable(R.drawable.gs_pause_live);

            tvLiveSwitch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Beauty counts as on when the preference was never saved. The label offers the opposite
        // action, and the listener sits on the text view, whose id onClick matches.
        boolean bIsBeatuOpen =  GLiveSharePreferences.getIns().getBoolean("is.beauty.open",true);

        // beauty
        beautySwitchItem =  view.findViewById(R.id.lyBeautyContent);
        tvBeautySwitch = (TextView) view.findViewById(R.id.txtBeautyContent);
        tvBeautySwitch.setSelected(!bIsBeatuOpen);
        tvBeautySwitch.setOnClickListener(this);
        tvBeautySwitch.setText(bIsBeatuOpen ? R.string.gs_beauty_close :R.string.gs_beauty_open);

        beautySwitchItem.setVisibility(RTLive.getIns().isInitHostJoin() ? View.VISIBLE : View.GONE);

        // Defaults to false when unsaved; the text's visibility follows host join, but the
        // lySkinSwitch row is set to GONE in every case.
        boolean bIsSkinOpen =  GLiveSharePreferences.getIns().getBoolean("key_skin_is_day",false);
        // skin
        SkinSwitchItem =  view.findViewById(R.id.lySkinSwitch);
        tvSkinSwitch = (TextView) view.findViewById(R.id.skinSwitchContent);
        tvSkinSwitch.setSelected(bIsSkinOpen);
        tvSkinSwitch.setOnClickListener(this);
        tvSkinSwitch.setText(bIsSkinOpen ? R.string.gs_pop_more_skin_night :R.string.gs_pop_more_skin_day);
        tvSkinSwitch.setVisibility(RTLive.getIns().isInitHostJoin() ? View.VISIBLE : View.GONE);
        SkinSwitchItem.setVisibility(View.GONE);
        // Must run after liveSwitch and asStart are found, because it sets their visibility.
        updateFirstItem();

        // 设置
        setting = view.findViewById(R.id.txtSetting);
        setting.setOnClickListener(this);
        setting.setVisibility(View.GONE);

        // 分享
        share = view.findViewById(R.id.txtShare);
        share.setOnClickListener(this);

        // 最优线路
        View netSwitch = view.findViewById(R.id.txtNetSwitch);
        netSwitch.setOnClickListener(this);

        View diagnose = view.findViewById(R.id.txtDiagnose);
        diagnose.setOnClickListener(this);

        // 红包
        hongbaoItem = view.findViewById(R.id.txtHongbao);
        boolean isHost = RTLive.getIns().isHost();
        boolean hongBaoSwitch = RTLive.getIns().isHongbaoEnable();
        // The hongbao row ends hidden in both branches; only a non-host with hongbao enabled gets
        // its click listener.
        if (isHost || !hongBaoSwitch)
        {
            hongbaoItem.setVisibility(View.GONE);
        } else{

            hongbaoItem.setVisibility(View.GONE);
            hongbaoItem.setOnClickListener(this);
        }

        // Wraps the content size, uses a transparent background and is focusable, so the popup
        // takes input while shown.
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.gs_transparent));
        setOutsideTouchable(false);
        setFocusable(true);

        tv_hb_record = (TextView) view.findViewById(R.id.tv_hb_record);
        tv_hb_record.setVisibility(View.GONE);

        // Share is visible only when the live singleton reports sdk type 1.
        if (RTLive.getIns().getSdkType() == 1)
        {
            share.setVisibility(View.VISIBLE);

        } else
        {
            share.setVisibility(View.GONE);
        }

        // The inflated root must be a LinearLayout, or this cast throws ClassCastException.
        addExtraItems((LinearLayout) view);
    }

    /**
     * 添加外部功能
     */
    private void addExtraItems(LinearLayout parent)
    {
        List<GSMoreItem> moreItems = GenseePlayConfig.getIns().getExtraGSMoreItems();
        if (moreItems == null)
            return;

        View item;
        for (int i = 0; i < moreItems.size(); i++)
        {
            item = LayoutInflater.from(context).inflate(R.layout.item_extra_item, null);

            View clickView = item.findViewById(R.id.llExtraItem);
            clickView.setOnClickListener(this);
            TextView textView = (TextView) item.findViewById(R.id.tvExtraItem);
            GSMoreItem moreItem = moreItems.get(i);

            int id = GenseeUtils.generateViewId(); // 防止id重复
            clickView.setId(id);
            moreItem.setId(id);

            textView.setText(moreItem.getText());
            textView.setCompoundDrawablesWithIntrinsicBounds(moreItem.getIcon(), null, null, null);
            parent.addView(item);
        }
    }

    /**
     * display 直播 /as as1/ as2 ...
     */
    private void updateFirstItem()
    {

        if(RTLive.getIns().isInitHostJoin())
        { // 主持人
            liveSwitch.setVisibility(View.VISIBLE);
        } else if(RTLive.getIns().isLodPlaying() || RTLive.getIns().isAsPlaying())
        { // 正在直播/as
            liveSwitch.setVisibility(View.GONE);
        } else if(RTLive.getIns().isSelfVideoActiveId())
        { // 视频中
            liveSwitch.setVisibility(View.GONE);
        } else
        { // 未知
            liveSwitch.setVisibility(View.GONE);

        }
        asStart.setVisibility(View.GONE);
    }

    /**
     * Returns the as row's tag as an int, or 0 when no tag is set; a tag that is not an Integer
     * fails the cast.
     */
    public int getAsTag()
    {
        Object o = asStart.getTag();
        return o == null ? 0 : (int) o;
    }

    /**
     * Shows the start label unless the local user's as is playing, in which case it shows the end
     * label.
     */
    public void setAsText()
    {

        AsEventImpl asEvent = (AsEventImpl) RTRoom.getIns().getAsEvent();
        if (!asEvent.isSelfAsPlaying())
        {
            tvAsStart.setText(tvAsStart.getContext().getResources().getString(R.string.gs_as_start));

        }else
        {
            tvAsStart.setText(tvAsStart.getContext().getResources().getString(R.string.gs_as_end));

        }


    }

    @Override
    public void onClick(View view)
    {
        // Without a listener no callback runs and the popup is not dismissed.
        if (null == itemClick)
            return;
        int id = view.getId();

        if (id == R.id.lyLiveContent)
        { // 直播
            itemClick.onItemLiveSwitch();
        } else if (id == R.id.txtShare)
        {// 分享
            itemClick.onItemShare();
        } else if (id == R.id.txtSetting)
        {// 设置
            itemClick.onItemSetting();

        }else if (id == R.id.txtDiagnose)
        {// 上报错误信息
            itemClick.onItemSendErrorMsg();

        }else if (id == R.id.skinSwitchContent)
        {// 换肤
            itemClick.onItemSkinSwitch();
        } else if (id == R.id.txtNetSwitch)
        {// 选择线路
            itemClick.onSelectIdc();
        } else if (id == R.id.txtHongbao)
        {// 红包
            itemClick.onItemHongbao();
            // Opening hongbao also switches the record icon back to the plain one.
            showHongbaoRecordRed(false);
        } else if (id == R.id.txtBeautyContent)
        {// 美颜
            itemClick.onItemBeauty();
        } else if (id == R.id.lyAsContent)
        { // as
            itemClick.onItemAsStart();
        } else if (id == R.id.txtResolvingPower)
        { // 分辨率
            itemClick.onItemResolvingPower();
        }else
        { // 外部添加的
            List<GSMoreItem> moreItems = GenseePlayConfig.getIns().getExtraGSMoreItems();
            if (moreItems != null)
            {
                GSMoreItem item;
                for (int i = 0; i < moreItems.size(); i++)
                {
                    item = moreItems.get(i);
                    if (item.getId() == id)
                    {
                        String webcastId = GenseePlayConfig.getIns().getLiveId();
                        String password = GenseePlayConfig.getIns().getCurrentPwd();
                        String subject = GenseePlayConfig.getIns().getSubject();
                        String scheme = GenseeConfig.isTls ? "https" : "http";
                        String siteId = GenseePlayConfig.getIns().getSiteDomain();
                        int serviceType = GenseePlayConfig.getIns().getServiceType();
                        String webcast = serviceType == 0 ? "webcast" : "training";
                        String shareUrl = scheme + "://" + siteId + "/" + webcast + "/site/entry/join-" + webcastId;
                        GenseeLog.i("PopMore", "moreItem onClick , shareUrl:" + shareUrl);
                        item.getIGSItemClickEvent().itemEvent(
                                context,
                                view,
                                (TextView) view
                                        .findViewById(R.id.tvExtraItem), webcastId,
                                password, subject, shareUrl);
                    }
                }
            }
        }
        // Reached for every click that had a listener, including ids matching no item.
        dismiss();
    }

    /**
     * 展示红包记录的红点
     */
    public void showHongbaoRecordRed(boolean hasNew)
    {
        // Switches between the new-record and plain record icons, loading the drawable from the
        // Activity found through the view.
        if (hasNew)
            tv_hb_record.setCompoundDrawablesWithIntrinsicBounds(
                    GenseeUtils.getActivityFromView(tv_hb_record).getResources()
                            .getDrawable(R.drawable.gs_icon_more_new_hb_record),
                    null, null, null);

        else
            tv_hb_record.setCompoundDrawablesWithIntrinsicBounds(
                    GenseeUtils.getActivityFromView(tv_hb_record).getResources()
                            .getDrawable(R.drawable.gs_icon_more_hb_record),
                    null, null, null);
    }

    /**
     * Reads display density once and caches it, so later calls ignore the context argument.
     */
    private float getDensity(Context context)
    {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    public void showWindow(View attachedToView, boolean hasMenu)
    {
        // The content is measured unconstrained so its width is known. It then drops below the
        // anchor, right-aligned and raised 11.5 dp. Example: anchor width 300, content 200 and
        // density 2 give offsets 100 and -23.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        showAsDropDown(attachedToView, attachedToView.getWidth() - getContentView().getMeasuredWidth(), (int) (-11.5 * getDensity(GenseeUtils.getActivityFromView(attachedToView))));
    }

    @Override
    public void update()
    {
        // Live row visibility is recomputed before the window refreshes; other rows keep their
        // constructed state.
        updateFirstItem();
        super.update();
    }

    /**
     * Receives the menu actions; onClick calls one method per clicked built-in row.
     */
    public interface OnMoreItemClick
    {
        void onItemShare();

        void onItemSwitch();

        void onItemLiveSwitch();

        void onItemSetting();

        void onItemHongbao();

        void onItemSkinSwitch();

        void onItemBeauty();

        void onItemAsStart();

        void onItemResolvingPower();

        // 选择线路
        void onSelectIdc();

        void onItemSendErrorMsg();
    }
}
