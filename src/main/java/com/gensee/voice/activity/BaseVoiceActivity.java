/*
 * Ties the floating player to the page lifecycle: onResume shows it only when AudioControl has a
 * current audio, and onPause always removes it before the base class pauses.
 */
package com.gensee.voice.activity;

import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_res.weiget.float_view.FloatViewHelper;

/**
 * 听吧页面的基类：有正在收听的音频时，页面在前台期间显示悬浮播放器（FloatViewHelper 的名单中的页面除外），
 * 离开页面时移除。
 */
public class BaseVoiceActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if (AudioControl.getCurrentAudio() != null) {
            FloatViewHelper.showFloatView(this);
        }
    }

    @Override
    protected void onPause() {
        // Removal does not depend on whether onResume showed the view.
        FloatViewHelper.removeFloatView(this);
        super.onPause();
    }
}
