/*
 * Share panel holder. Each time it is shown, it rebuilds the join link from the shared play config
 * and puts it in the text view. The copy button puts the same link on the clipboard and shows a
 * toast. Every click it handles (copy, close or the root) ends by hiding the panel.
 */
package com.gensee.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.GenseeConfig;
import com.gensee.core.GenseePlayConfig;
import com.gensee.webcast.R;

/**
 * 分享面板：显示本场的参会链接，可复制；点关闭或面板外部收起。
 */
public class NewShareHolder extends BaseHolder {

    private TextView tvShareUrl;

    public NewShareHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        tvShareUrl = (TextView) findViewById(R.id.share_url_tv);
        findViewById(R.id.share_copy_tv).setOnClickListener(this);
        findViewById(R.id.share_close_iv).setOnClickListener(this);
        // The root itself listens, so a tap on it outside the inner views closes the panel through
        // onClick.
        rootView.setOnClickListener(this);
    }

    /**
     * 例如 https://demo.example/webcast/site/entry/join-123
     */
    public static String getShareUrl() {
        GenseePlayConfig config = GenseePlayConfig.getIns();
        // The scheme follows the TLS flag; service type 0 selects the webcast path and any other
        // value selects training.
        return (GenseeConfig.isTls ? "https" : "http") + "://" + config.getSiteDomain() + "/"
                + (config.getServiceType() == 0 ? "webcast" : "training")
                + "/site/entry/join-" + config.getLiveId();
    }

    @Override
    public void show(boolean isShow) {
        if (isShow) {
            // Rebuilt on every show, so a changed site domain or live id is picked up.
            tvShareUrl.setText(getShareUrl());
        }
        super.show(isShow);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_copy_tv) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("share", getShareUrl()));
                Toast.makeText(getContext(), R.string.gs_share_copied, Toast.LENGTH_SHORT).show();
            }
        }
        // Reached for every registered view, so copying also closes the panel.
        show(false);
    }
}
