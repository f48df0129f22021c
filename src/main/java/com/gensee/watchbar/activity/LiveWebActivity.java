/*
 * Opens a page that plays a replay in a WebView, taking the title and address from intent extras.
 * The title goes to the top bar, then the address is loaded once in onCreate.
 */
package com.gensee.watchbar.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;

/**
 * 单回放：WatchDetailsActivity 把解密后的回放地址和标题传进来，在网页中播放
 */
@Route(path = "/watch/live_web")
public class LiveWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_niao_live_web);
        ((TopTitle) findViewById(R.id.topTitle)).setView(true, getIntent().getStringExtra("intent_param_live_title"));
        WebView webView = findViewById(R.id.webview);
        // Scripts are switched on because the replay page relies on them to play.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("intent_param_live_url"));
    }
}
