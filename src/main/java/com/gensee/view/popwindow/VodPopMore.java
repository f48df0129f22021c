/*
 * Popup menu for playback with share and report rows, both routed to one click handler that calls
 * the matching OnMoreItemClick method and dismisses. Share is shown only when the live singleton's
 * sdk type is 1.
 */
package com.gensee.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gensee.core.RTLive;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

/**
 * function: 回放更多功能的弹出菜单
 */
public class VodPopMore extends PopupWindow implements View.OnClickListener
{
    // 分享
    private View share;
    private OnMoreItemClick itemClick;
    private float density = 0;


    public VodPopMore(Context context)
    {
        super(context);
    }

    /**
     * Both rows use this popup as listener; the window wraps its content, has a transparent
     * background and takes focus.
     */
    public VodPopMore(Context context, OnMoreItemClick itemClick)
    {
        this(context);
        this.itemClick = itemClick;
        View view = LayoutInflater.from(context).inflate(R.layout.gs_vod_pop_more_layout, null);

        // 分享
        share = view.findViewById(R.id.txtShare);
        share.setOnClickListener(this);
        // 上报问题
        View diagnose = view.findViewById(R.id.txtDiagnose);
        diagnose.setOnClickListener(this);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.gs_transparent));
        setOutsideTouchable(false);
        setFocusable(true);
        if (RTLive.getIns().getSdkType() == 1)
        {
            share.setVisibility(View.VISIBLE);
        }else
        {
            share.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View view)
    {
        // With no listener nothing runs and the popup stays open; otherwise any click dismisses
        // it.
        if (null == itemClick)
            return;
        int id = view.getId();

        if (id == R.id.txtShare)
        {// 分享
            itemClick.onItemShare();
        }else if (id == R.id.txtDiagnose)
        {// 上报问题
            itemClick.onItemSendErrorMsg();
        }
        dismiss();
    }

    /**
     * Reads display density once and caches it; 0 means not yet read.
     */
    private float getDensity(Context context)
    {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    public void showWindow(View attachedToView, boolean hasMenu)
    {
        // Right-aligns the popup under the anchor and raises it 11.5 dp. Example: density 3 gives
        // -34.5, which the int cast truncates to -34.
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        showAsDropDown(attachedToView, attachedToView.getWidth() - getContentView().getMeasuredWidth(), (int) (-11.5 * getDensity(GenseeUtils.getActivityFromView(attachedToView))));
    }


    public interface OnMoreItemClick
    {
        void onItemShare();

        void onItemSendErrorMsg();
    }
}
