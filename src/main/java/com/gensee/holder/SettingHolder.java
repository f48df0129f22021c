/*
 * Settings panel holder. On init it loads the stored hard-decode flag into the checkbox before
 * attaching the listener, and it hides that row for a host. Each check change stores 1 or 0 and
 * tells the optional listener. The about page is a separate AboutHolder injected through
 * setAboutHoder. Back handling closes the about page before the panel, and inside SettingActivity
 * the back icon defers to the Activity instead.
 */
package com.gensee.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gensee.common.RTSharedPref;
import com.gensee.glive.SettingActivity;
import com.gensee.webcast.R;

/**
 * 设置面板：硬件解码开关（记在 RTSharedPref 的 "setting.hard.decode"）、关于。
 * 主持人（初始以主持身份加入）看不到解码设置。args 为 Boolean 时即该身份。
 */
public class SettingHolder extends BaseHolder implements CompoundButton.OnCheckedChangeListener {

    public static final String KEY_HARD_DECODE = "setting.hard.decode";

    private CheckBox cbHardDecode;
    private View lyHardDecode;
    private AboutHolder aboutHolder;
    private OnSettingHardDecoderListener onSettingHardDecoderListener;

    public SettingHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        findViewById(R.id.setting_back_iv).setOnClickListener(this);
        findViewById(R.id.setting_about_ly).setOnClickListener(this);
        lyHardDecode = findViewById(R.id.setting_hard_decode_ly);
        cbHardDecode = (CheckBox) findViewById(R.id.setting_hard_decode_cb);
        // Checked only when the stored value is exactly 1; a missing value defaults to 0, which
        // means unchecked.
        cbHardDecode.setChecked(RTSharedPref.getIns().getInt(KEY_HARD_DECODE, 0) == 1);
        // The listener is attached after setChecked, so the initial load neither rewrites the
        // preference nor notifies the listener.
        cbHardDecode.setOnCheckedChangeListener(this);
        // Anything but a Boolean true, including null, counts as not host, so the decode row stays
        // visible.
        setRoleStatus(args instanceof Boolean && (Boolean) args);
    }

    public void setOnSettingHardDecoderListener(OnSettingHardDecoderListener listener) {
        this.onSettingHardDecoderListener = listener;
    }

    public void setAboutHoder(AboutHolder aboutHolder) {
        this.aboutHolder = aboutHolder;
    }

    /** isHost：初始主持人不显示解码设置 */
    public void setRoleStatus(boolean isHost) {
        lyHardDecode.setVisibility(isHost ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RTSharedPref.getIns().putInt(KEY_HARD_DECODE, isChecked ? 1 : 0);
        if (onSettingHardDecoderListener != null) {
            onSettingHardDecoderListener.onSettingHardDecoder(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_back_iv) {
            // Inside SettingActivity the Activity handles back; elsewhere back() closes the about
            // page and this panel.
            if (getActivity() instanceof SettingActivity) {
                getActivity().onBackPressed();
            } else {
                back();
            }
        } else if (id == R.id.setting_about_ly && aboutHolder != null) {
            aboutHolder.show(true);
        }
    }

    /** 关掉关于页和设置面板 */
    public void back() {
        if (aboutHolder != null) {
            aboutHolder.show(false);
        }
        show(false);
    }

    /**
     * @return false when the press closed the about page or this panel, true when nothing was open
     */
    public boolean onBackPressed() {
        // One press closes one layer: the about page first, then the panel. Only a press that
        // finds both closed returns true, so the caller can go on with its own back handling.
        if (aboutHolder != null && aboutHolder.isShow()) {
            aboutHolder.show(false);
            return false;
        }
        if (isShow()) {
            show(false);
            return false;
        }
        return true;
    }

    public interface OnSettingHardDecoderListener {
        void onSettingHardDecoder(boolean isHard);
    }
}
