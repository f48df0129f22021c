/*
 * Gives top float holders a shared title bar. Subclasses fill the protected view fields. This
 * class swaps the back icon and root layout on a full-screen change, sends back taps to the
 * activity, and updates the battery indicator. The battery receiver is built lazily, registered
 * with a battery-changed filter, and cleared again on unregister.
 */
package com.gensee.holder.topfloat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.webcast.R;

public abstract class AbstractViewTopFloatHolder extends TopFloatHolder {

    /**
     * These title bar fields are not set here. A subclass must assign them before showFullScreen,
     * onClick or the battery receiver uses them.
     */
    protected View titleBar;
    protected ImageView imgBack;
    protected ImageView imgMore;
    protected TextView txtTitle;
    protected View linPower;
    protected ImageView imgPower;
    protected TextView txtPower;
    protected String sSubject;
    private BroadcastReceiver powerReceiver;

    public AbstractViewTopFloatHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    public IntentFilter getPowerFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        return filter;
    }

    public ImageView getImgMore() {
        return imgMore;
    }

    /**
     * The receiver is built once and cached. Repeated registerPowerReceiver calls pass the same
     * instance until unregisterPowerReceiver clears it.
     */
    public BroadcastReceiver getPowerReceiver() {
        if (null == powerReceiver) {
            powerReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        int level = intent.getIntExtra("level", 0);
                        int scale = intent.getIntExtra("scale", 0);
                        int status = intent.getIntExtra("status", 0);
                        // Shows level over scale as a truncated whole percent, so level 45 of
                        // scale 100 gives 45%.
                        txtPower.setText(((int) ((float) level / (float) scale * 100)) + "%");
                        // Charging status wins. Otherwise the raw level picks the icon: below 12,
                        // 12 to 36, 37 to 61, 62 to 86, and 87 or more map to battery1 through
                        // battery5.
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                            imgPower.setImageResource(R.drawable.gs_icon_battery_charging);
                        } else if (level < 12) {
                            imgPower.setImageResource(R.drawable.gs_icon_battery1);
                        } else if (level >= 12 && level < 37) {
                            imgPower.setImageResource(R.drawable.gs_icon_battery2);
                        } else if (level >= 37 && level < 62) {
                            imgPower.setImageResource(R.drawable.gs_icon_battery3);
                        } else if (level >= 62 && level < 87) {
                            imgPower.setImageResource(R.drawable.gs_icon_battery4);
                        } else {
                            imgPower.setImageResource(R.drawable.gs_icon_battery5);
                        }

                    } catch (Exception e) {

                    }

                }
            };


        }
        return powerReceiver;
    }

    @Override
    public void showFullScreen(boolean isFullScreen) {
        // Full screen uses gs_icon_back with display-sized params, and normal mode uses
        // gs_ic_exit_app with the cached 16:9 top params.
        if (isFullScreen) {
            imgBack.setImageResource(R.drawable.gs_icon_back);
            rootView.setLayoutParams(getFullParam());
        } else {
            imgBack.setImageResource(R.drawable.gs_ic_exit_app);
            rootView.setLayoutParams(getTopLayoutParam());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back taps call the activity's onBackPressed, so the context must be an Activity.
        if (v.getId() == R.id.imgBack) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void showHongbaoRecordRed() {
    }

    public void registerPowerReceiver(Activity context) {
        context.registerReceiver(getPowerReceiver(), getPowerFilter());
    }

    public void unregisterPowerReceiver(Activity context) {
        // Skips the call if no receiver was ever built. Clearing the field makes the next register
        // build a fresh receiver.
        if (null != powerReceiver) {
            context.unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }
    }
}
