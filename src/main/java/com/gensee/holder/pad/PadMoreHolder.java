/*
 * "More" panel for the pad. From an icon grid, the hongbao, network-line and settings entries hide
 * the grid and open a sub-panel: the received-hongbao list, a PadIdcHolder created on first use,
 * or the settings with a hard-decode toggle. The toggle is saved in GLiveSharePreferences and
 * reported to the listener. Each show(true) returns to the grid and picks the hongbao record icon
 * from isHaveNewHongbao. Whether the hongbao and full settings entries appear depends on RTLive's
 * hongbao flag, checked on every show().
 */
package com.gensee.holder.pad;

import android.view.View;
import android.widget.ImageView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

public class PadMoreHolder extends BaseHolder {

    private View pad_more_left,
            pad_more_icon_ly,
            pad_more_setting_ly,
            pad_hb_btn_ly,
            pad_setting_btn_ly_tmp,
            pad_setting_btn_ly, pad_hard_encode_iv;
    private PadIdcHolder padIdcHolder;
    private PadReceivedHBHolder padReceivedHBHolder;
    /**
     * Set from outside and cleared when the hongbao entry opens; show(true) uses it to choose the
     * record icon.
     */
    private boolean isHaveNewHongbao;
    private ImageView imgMore;
    private ImageView iv_pad_hb_record;

    public static interface OnSettingHardDecoderListener {
        public void onSettingHardDecoder(boolean isHardEncoder);
    }

    private OnSettingHardDecoderListener onSettingHardDecoderListener;

    public void setOnSettingHardDecoderListener(OnSettingHardDecoderListener mOnSettingHardDecoderListener) {
        this.onSettingHardDecoderListener = mOnSettingHardDecoderListener;
    }

    public void setHongbaoImpl(HongbaoImpl mHongbaoImpl) {
        // padReceivedHBHolder exists only after initComp(); calls made before that are ignored.
        if (padReceivedHBHolder != null)
            padReceivedHBHolder.setHongbaoImpl(mHongbaoImpl);
    }

    public PadMoreHolder(View rootView, Object object) {
        super(rootView, object);
    }

    public void setImgMore(ImageView imgMore) {
        this.imgMore = imgMore;
    }

    public void setHaveNewHongbao(boolean isHaveNewHongbao) {
        this.isHaveNewHongbao = isHaveNewHongbao;
    }

    @Override
    protected void initComp(Object object) {
        iv_pad_hb_record = (ImageView) findViewById(R.id.iv_pad_hb_record);
        pad_hb_btn_ly = findViewById(R.id.pad_hb_btn_ly);
        pad_hb_btn_ly.setOnClickListener(this);
        findViewById(R.id.pad_net_btn_ly).setOnClickListener(this);
        findViewById(R.id.pad_diagnose_btn_ly).setOnClickListener(this);
        findViewById(R.id.pad_share_wx_ly).setOnClickListener(this);
        findViewById(R.id.pad_share_quan_ly).setOnClickListener(this);
        findViewById(R.id.pad_share_qq_ly).setOnClickListener(this);
        findViewById(R.id.pad_share_sina_ly).setOnClickListener(this);
        findViewById(R.id.pad_copy_link_ly).setOnClickListener(this);

        pad_setting_btn_ly_tmp = findViewById(R.id.pad_setting_btn_ly_tmp);
        pad_setting_btn_ly_tmp.setOnClickListener(this);
        pad_setting_btn_ly = findViewById(R.id.pad_setting_btn_ly);
        findViewById(R.id.pad_setting_btn_rl).setOnClickListener(this);
        pad_more_left = findViewById(R.id.pad_more_left);
        pad_more_left.setOnClickListener(this);
        pad_more_icon_ly = findViewById(R.id.pad_more_icon_ly);
        pad_more_setting_ly = findViewById(R.id.pad_more_setting_ly);
        pad_hard_encode_iv = findViewById(R.id.pad_hard_encode_iv);
        pad_hard_encode_iv.setOnClickListener(this);
        // The toggle starts from the saved value, read under the same key that the click handler
        // writes.
        pad_hard_encode_iv.setSelected(GLiveSharePreferences.getIns().getBoolean("glive.pub.video.decode.type"));

        padReceivedHBHolder = new PadReceivedHBHolder(findViewById(R.id.hongbao_received_ly), null);
    }

    public void showHongbaoRecordRed(boolean isNewGrabList) {
        if (isNewGrabList) {
            iv_pad_hb_record.setImageResource(R.drawable.gs_ic_pad_new_hb_record);
        } else {
            iv_pad_hb_record.setImageResource(R.drawable.gs_ic_pad_hb_record);
        }
    }

    private void showMoreIconsLayout(boolean show) {
        pad_more_icon_ly.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Brings back the icon grid and closes every sub-panel. The IDC holder may not exist yet, so
     * it is null-checked.
     */
    private void resetMoreLayout() {
        showMoreIconsLayout(true);
        pad_more_setting_ly.setVisibility(View.GONE);
        if (padIdcHolder != null)
            padIdcHolder.show(false);

        padReceivedHBHolder.show(false);
    }

    @Override
    public void show(boolean show) {
        super.show(show);

        // Checked on every show, so a disabled hongbao feature is reflected each time. This method
        // only hides entries and never shows them again.
        setHongbaoBtnVisibility();

        if (show) {
            resetMoreLayout();
            showHongbaoRecordRed(isHaveNewHongbao);
        }
    }

    private void setHongbaoBtnVisibility() {
        // When hongbao is disabled, the settings button is swapped for its alternate layout; both
        // ids open the same settings panel.
        if (!RTLive.getIns().isHongbaoEnable()) {
            pad_hb_btn_ly.setVisibility(View.GONE);
            pad_setting_btn_ly.setVisibility(View.GONE);
            pad_setting_btn_ly_tmp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pad_more_left) {
            show(false);
        } else if (id == R.id.pad_hb_btn_ly) {
            showMoreIconsLayout(false);
            // imgMore must have been set with setImgMore(); opening the hongbao list resets the
            // "more" icon and clears the new-hongbao flag.
            imgMore.setImageResource(R.drawable.gs_icon_more);
            isHaveNewHongbao = false;
            padReceivedHBHolder.startQuerySelfGrabList();
        } else if (id == R.id.pad_net_btn_ly) {
            if (padIdcHolder == null)
                padIdcHolder = new PadIdcHolder(findViewById(R.id.pad_idc_ly), rootView);

            showMoreIconsLayout(false);
            padIdcHolder.selectIdc();
        } else if (id == R.id.pad_diagnose_btn_ly) {
            GenseeUtils.selfSendLog(getContext());
            // The panel closes after the diagnostic log is sent.
            show(false);
        } else if (id == R.id.pad_setting_btn_ly_tmp || id == R.id.pad_setting_btn_rl) {
            showMoreIconsLayout(false);
            pad_more_setting_ly.setVisibility(View.VISIBLE);
        } else if (id == R.id.pad_hard_encode_iv) {
            // Flips the toggle, saves it under the shared key, then tells the listener the new
            // state.
            pad_hard_encode_iv.setSelected(!pad_hard_encode_iv.isSelected());

            GLiveSharePreferences.getIns().putBoolean("glive.pub.video.decode.type", pad_hard_encode_iv.isSelected());

            if (onSettingHardDecoderListener != null)
                onSettingHardDecoderListener.onSettingHardDecoder(pad_hard_encode_iv.isSelected());
        }
    }

    @Override
    protected void initData(Object object) {

    }

}
