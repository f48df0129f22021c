/*
 * Displays a web page passed in by URL, with a title bar and a spinning loading overlay. onCreate
 * binds views, configures the WebView and its clients, then loads the URL from the intent, so the
 * clients are in place before the first page starts. The chrome client copies each page title into
 * the title bar and drives the overlay from load progress. Back navigation, from either the title
 * bar or the system back key, walks the history to the nearest entry whose path differs from the
 * current page's original URL, and closes the activity when none does.
 */
package com.gensee.librarybar.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;

import java.net.MalformedURLException;
import java.net.URL;

public class NoticeDetialActivity extends BaseActivity {
    private TopTitle topTitle;
    private WebView webview;
    private Context context;
    /**
     * Intent extra key holding the URL loaded by getData.
     */
    public static String LibBanner_Load_Url = "LibBanner_Load_Url";
    private RelativeLayout rl_loading;
    private ImageView iv_progress;
    ObjectAnimator anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detial);
        context = this;
        assignViews();
        setSetingWeb();
        getData();
    }

    private void assignViews() {
        topTitle = findViewById(R.id.topTitle);
        webview = findViewById(R.id.webview);
        rl_loading = findViewById(R.id.rl_loading);
        iv_progress = findViewById(R.id.iv_progress);
    }

    private void setSetingWeb() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;// true表示此事件在此处被处理，不需要再广播
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Reapplied for each title received; its left button goes through webviewFinish
                // rather than closing directly.
                topTitle.setView(true, title, 0, new TopTitle.TopBarInterface() {
                    @Override
                    public void leftButtonListener() {
                        webviewFinish();
                    }

                    @Override
                    public void rightButtonListener() {
                    }
                });
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each progress update below 100 shows the overlay and starts a new rotation
                // animator stored in anim; reaching 100 cancels the one held in anim and hides the
                // overlay.
                if (newProgress == 100) {
                    cancelAnim();
                } else {
                    startPropertyAnim();
                }
            }
        });
    }

    private void startPropertyAnim() {
        rl_loading.setVisibility(View.VISIBLE);
        anim = ObjectAnimator.ofFloat(iv_progress, "rotation", 0F, 360F);     //这里"rotation"代表旋转
        // One turn takes 2000 ms and setRepeatCount(8) adds eight repeats, so an animator spins
        // nine times, 18 seconds in all, unless cancelled sooner.
        anim.setDuration(2000);
        anim.setRepeatCount(8);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
            }
        });
        anim.start();
    }

    private void cancelAnim() {
        if (anim != null) {
            anim.cancel();
            rl_loading.setVisibility(View.GONE);
        }
    }

    private void webviewFinish() {
        WebBackForwardList mWebBackForwardList = webview.copyBackForwardList();
        if (webview.canGoBack() == true) {
            int currentIndex = mWebBackForwardList.getCurrentIndex();
            // The walk starts at the current entry and moves toward older ones.
            if (currentIndex > 0) {
                // Go back to the nearest history entry whose path differs from the original page
                int deltaIndex = -1;
                for (int i = currentIndex; i >= 0; i--) {
                    WebHistoryItem item = mWebBackForwardList.getItemAtIndex(i);
                    String url = item.getUrl();
                    try {
                        URL u1 = new URL(url);
                        // getOriginalUrl refers to the current page, so every history entry is
                        // compared against the same path.
                        URL u2 = new URL(webview.getOriginalUrl());
                        if (!u1.getPath().equals(u2.getPath())) {
                            deltaIndex = i;
                            break;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                if (deltaIndex == -1) {
                    // Every entry shares the current path, so there is nothing distinct to return
                    // to.
                    finish();
                    return;
                } else {
                    // Relative step: with currentIndex 3 and the first differing path at index 1,
                    // this moves 1 - 3 = -2 entries back.
                    webview.goBackOrForward(deltaIndex - currentIndex);
                    return;
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        webviewFinish();
    }

    @SuppressLint("NewApi")
    private void getData() {
        try {
            String loadUrl = getIntent().getStringExtra(LibBanner_Load_Url);
            // Without a URL nothing is loaded and the WebView stays empty.
            if (TextUtils.isEmpty(loadUrl)) return;
            webview.loadUrl(loadUrl);
        } catch (Exception e) {

        }
    }
}
