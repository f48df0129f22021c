/*
 * Popup for choosing one of three playback speeds, where each row's click reports its index
 * constant through OnMoreItemClick and dismisses. showWindow places the fixed-size popup above the
 * anchor, centred on a given view's screen x, and marks the current speed's icon selected.
 */
package com.gensee.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gensee.webcast.R;

/**
 * function: 回放速率Pop
 */
public class VodSpeedPopMore extends PopupWindow implements View.OnClickListener
{

    private LinearLayout speed10ly;

    private LinearLayout speed15ly;

    private LinearLayout speed20ly;

    private ImageView speed10iv;

    private ImageView speed15iv;

    private ImageView speed20iv;

    private OnMoreItemClick itemClick;
    private float density = 0;

    /**
     * Indices passed to onVodSpeedSelect and accepted by showWindow; any value other than 0 or 1
     * selects the third icon.
     */
    public static final int SPEED_RATE_10 = 0;
    public static final int SPEED_RATE_15 = 1;
    public static final int SPEED_RATE_20 = 2;



    public VodSpeedPopMore(Context context)
    {
        super(context);
    }

    public VodSpeedPopMore(Context context, OnMoreItemClick itemClick)
    {
        this(context);
        this.itemClick = itemClick;
        View view = LayoutInflater.from(context).inflate(R.layout.gs_vod_speed_rate_pop_layout, null);
        speed10ly = (LinearLayout) view.findViewById(R.id.speed_rate10_ly);
        speed10iv = (ImageView) view.findViewById(R.id.speed_rate10_iv);
        speed15ly = (LinearLayout) view.findViewById(R.id.speed_rate15_ly);
        speed15iv = (ImageView) view.findViewById(R.id.speed_rate15_iv);
        speed20ly = (LinearLayout) view.findViewById(R.id.speed_rate20_ly);
        speed20iv = (ImageView) view.findViewById(R.id.speed_rate20_iv);

        speed10ly.setOnClickListener(this);
        speed15ly.setOnClickListener(this);
        speed20ly.setOnClickListener(this);

        setContentView(view);

        // The fixed size from dimens is what showWindow reads through getWidth and getHeight for
        // its offsets.
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.gs_player_speed_pop_width));
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.gs_player_speed_pop_height));

        setBackgroundDrawable(context.getResources().getDrawable(R.color.gs_transparent));
        setOutsideTouchable(false);
        setFocusable(true);
    }


    @Override
    public void onClick(View view)
    {
        // With no listener nothing runs and the popup is not dismissed.
        if (null == itemClick)
            return;
        int id = view.getId();
        if (id == R.id.speed_rate10_ly)
        {
            itemClick.onVodSpeedSelect(SPEED_RATE_10);
        }else if (id == R.id.speed_rate15_ly)
        {
            itemClick.onVodSpeedSelect(SPEED_RATE_15);
        }else if (id == R.id.speed_rate20_ly)
        {
            itemClick.onVodSpeedSelect(SPEED_RATE_20);
        }
        dismiss();
    }

    private float getDensity(Context context)
    {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    public void showWindow(View attachedToView, View playerSpeedRateTv, int speed)
    {
        int[] location = new int[2];
        playerSpeedRateTv.getLocationOnScreen(location);

        // The x offset centres the popup on playerSpeedRateTv using that view's screen x, and the
        // y offset lifts it by anchor plus popup height. Example: view at 500, width 100, popup
        // width 200 gives x 450.
        showAsDropDown(attachedToView, location[0] +  playerSpeedRateTv.getWidth() / 2 - getWidth() / 2, -attachedToView.getHeight() - getHeight());

        // Only the current speed's icon is set selected; the other icons are not changed here.
        if (speed == SPEED_RATE_10)
        {
            speed10iv.setSelected(true);
        }else if (speed == SPEED_RATE_15)
        {
            speed15iv.setSelected(true);
        }else
        {
            speed20iv.setSelected(true);
        }


    }

    public interface OnMoreItemClick
    {

        void onVodSpeedSelect(int speedType);
    }
}
