/*
 * Shows a popup that lists three fixed capture resolutions and stores the chosen width and height
 * in RTSharedPref under save.video.width and save.video.height. setResolving must run first to
 * fill the list and mark the saved choice. setSelectPower then builds one text row per entry, with
 * dividers between rows, and shows the popup only when the list is not empty. Tapping a row calls
 * sure, which records the choice, notifies the listener and hides the popup; tapping the blank
 * area only hides it.
 */
package com.gensee.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.bean.LiveResolvingResp;
import com.gensee.common.RTSharedPref;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分辨率选择弹窗
 *
 */
public class ResolvingPowerHolder extends BaseHolder {

    protected LinearLayout lyIdcContent;
    protected LinearLayout lyIdcNoData;
    protected LinearLayout idcAllContent;
    /**
     * Filled only by setResolving, which clears it first, so repeated calls leave exactly three
     * entries.
     */
    private List<LiveResolvingResp> liveResolvingResps = new ArrayList<LiveResolvingResp>();

    protected View idcBlankArea;

    protected View tvCancel;

    public ResolvingPowerHolder(View rootView, Object parent) {
        super(rootView, parent);
    }

    @Override
    protected void initComp(Object view) {

        lyIdcContent = (LinearLayout) findViewById(R.id.gs_idc_content_ly);
        lyIdcNoData = (LinearLayout) findViewById(R.id.idc_no_data_ly);
        idcBlankArea = findViewById(R.id.gs_idc_blank_area);
        // Only the blank area uses this class's onClick; each row gets its own listener in
        // setSelectPower.
        idcBlankArea.setOnClickListener(this);
        idcAllContent = (LinearLayout) findViewById(R.id.gs_idc_all_content);
    }

    @Override
    protected void initData(Object data) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.gs_idc_blank_area) {
            show(false);
        }

    }

    /**
     * Rebuilds every row on each call. The selected entry is red and the others are black, and a 2
     * px divider goes before every row but the first. With an empty list nothing is added and the
     * popup stays hidden, but the listener is still stored.
     */
    public void setSelectPower(final OnSelectResolutionListener onSelectResolutionListener) {
        this.onSelectResolutionListener = onSelectResolutionListener;
        lyIdcContent.removeAllViews();

        if (liveResolvingResps.size() > 0) {

            for (int i = 0; i < liveResolvingResps.size(); i++) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.gs_idc_item_text_size));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                // Final copy captured by the row's listener, so each row passes its own index to
                // sure.
                final int nItemIndex = i;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.gs_idc_item_height));
                tv.setText(liveResolvingResps.get(i).getResolveName());
                tv.setTextColor(liveResolvingResps.get(i).isSelect() ? Color.parseColor("#e43e36") : Color.parseColor("#000000"));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sure(nItemIndex);
                    }
                });
                if (i != 0) {
                    View line = new View(getContext());
                    line.setBackgroundResource(R.color.gs_pt_idc_line_color);
                    LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    lyIdcContent.addView(line, lineLayout);
                }
                lyIdcContent.addView(tv, layoutParams);
            }
            show(true);
        }
    }




    private OnSelectResolutionListener onSelectResolutionListener;


    /**
     * Marks only the entry at index as selected, saves its width and height, notifies the listener
     * if one is set, then hides the popup. The index comes from rows built from this same list.
     */
    protected void sure(final int index) {
        if (liveResolvingResps.size() > 0) {
            for (int i = 0; i < liveResolvingResps.size(); i++) {
                if (i == index) {
                    liveResolvingResps.get(i).setSelect(true);
                } else {
                    liveResolvingResps.get(i).setSelect(false);
                }
            }

            RTSharedPref.getIns().putInt("save.video.width", liveResolvingResps.get(index).getWidth());
            RTSharedPref.getIns().putInt("save.video.height", liveResolvingResps.get(index).getHight());

            if (onSelectResolutionListener != null){
                onSelectResolutionListener.onSelectResolution();
            }

            show(false);
        }

    }


    /**
     * 设置分辨率
     */
    public void setResolving() {
        liveResolvingResps.clear();

        LiveResolvingResp liveResolvingResp1 = new LiveResolvingResp();
        liveResolvingResp1.setWidth(1280);
        liveResolvingResp1.setHight(720);
        liveResolvingResp1.setResolveName("1280×720");

        LiveResolvingResp liveResolvingResp2 = new LiveResolvingResp();
        liveResolvingResp2.setResolveName("640×360");
        liveResolvingResp2.setWidth(640);
        liveResolvingResp2.setHight(480);

        LiveResolvingResp liveResolvingResp4 = new LiveResolvingResp();
        liveResolvingResp4.setResolveName("320×180");
        liveResolvingResp4.setWidth(320);
        liveResolvingResp4.setHight(240);

        // Reads back what sure saved; nHight holds the saved width and nWidth the saved height.
        // The defaults 640 and 480 match the second entry, so it is preselected before any choice
        // is made.
        final int nHight = RTSharedPref.getIns().getInt("save.video.width", 640);
        final int nWidth = RTSharedPref.getIns().getInt("save.video.height", 480);

        // If the saved pair matches none of the three entries, no entry is marked and every row is
        // drawn black.
        if (nHight == 1280 && nWidth == 720) {
            liveResolvingResp1.setSelect(true);
        } else if (nHight == 640 && nWidth == 480) {
            liveResolvingResp2.setSelect(true);
        } else if (nHight == 320 && nWidth == 240) {
            liveResolvingResp4.setSelect(true);
        }

        liveResolvingResps.add(liveResolvingResp1);
        liveResolvingResps.add(liveResolvingResp2);
        liveResolvingResps.add(liveResolvingResp4);
    }

    public interface OnSelectResolutionListener{
        void onSelectResolution();
    }
}
