/*
 * Shows a web page whose address arrives in the "pushWebUrl" intent extra, with a title bar and a
 * spinning loading overlay. onCreate finds the views, then configures the WebView, then loads the
 * address; onNewIntent swaps in the new intent and loads again. The system back key and the title
 * bar's left button both call webviewFinish. That method steps back through the WebView history to
 * the nearest page whose URL path differs from the current page's original URL. When no such page
 * exists, finishOrHome closes the activity, first routing to the home screen if the launch carried
 * loginType "webStartType".
 */
package com.gensee.kekt_push.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kekt_push.R;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.net.OkhttpReqRes;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Registered with ARouter under this path, so other modules open it by this string rather than by
 * class.
 */
@Route(path = "/push/Activity_PushWeb")
public class PushWebActivity extends BaseActivity {

    private TopTitle topTitle;
    private WebView webview;
    private RelativeLayout rl_loading;
    private ImageView iv_progress;
    /**
     * Holds the most recently started rotation animator; each startPropertyAnim call replaces it,
     * and cancelAnim does nothing while it is still null.
     */
    ObjectAnimator anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_web);
        // Views must be found before setWebview and lodUrl run, since both use the webview and
        // topTitle fields.
        assViews();
        setWebview();
        lodUrl();
    }

    /**
     * Loads the pushed URL only when the extra is present; the pushNotifyJump flag is read
     * separately, so the "InfoPush" call happens even with no URL. An exception in either step
     * ends the method with nothing further done.
     */
    private void lodUrl() {
        try {
            String pushUrl = getIntent().getStringExtra("pushWebUrl");
            LogUtils.d("pushUrl:" + pushUrl);
            if (pushUrl != null) {
                webview.loadUrl(pushUrl);
            }
            boolean pushNotifyJump = getIntent().getBooleanExtra("pushNotifyJump", false);
            if (pushNotifyJump) {
                OkhttpReqRes.setAPI_122_Action_Personal("InfoPush");
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebview() {
        WebSettings webSettings = webview.getSettings();
        // JavaScript, DOM storage and zoom controls are turned on, while file access is turned
        // off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, and returning true stops the
                // system from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar is rebuilt each time a page reports its title, so it always shows
                // the current page's title and wires its left button to the same history walk as
                // the back key.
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
                // Only a finished load (100) hides the overlay; each lower progress report starts
                // a fresh animator.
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
        // One turn from 0 to 360 degrees takes 2000 ms, and 8 repeats give 9 turns, so the spinner
        // stops by itself after 18 seconds if never cancelled.
        anim = ObjectAnimator.ofFloat(iv_progress, "rotation", 0, 360);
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
        // The overlay is hidden only when an animator exists.
        if (anim != null) {
            anim.cancel();
            rl_loading.setVisibility(View.GONE);
        }
    }

    private void webviewFinish() {
        WebBackForwardList backForwardList = webview.copyBackForwardList();
        if (webview.canGoBack()) {
            if (backForwardList.getCurrentIndex() > 0) {
                // Find the nearest history entry whose path differs from the original page
                int backPosition = -1;
                // Scans from the current entry down to index 0, comparing only URL paths, so query
                // strings are ignored. Example: entries /home, /article, /article?p=2 with current
                // index 2 and original path /article; indices 2 and 1 match, index 0 differs, so
                // backPosition is 0. An entry whose URL cannot be parsed is skipped.
                for (int i = backForwardList.getCurrentIndex(); i >= 0; i--) {
                    String backUrl = backForwardList.getItemAtIndex(i).getUrl();
                    try {
                        URL my_url = new URL(backUrl);
                        URL webview_url = new URL(webview.getOriginalUrl());
                        if (!my_url.getPath().equals(webview_url.getPath())) {
                            backPosition = i;
                            break;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                if (backPosition == -1) {
                    finishOrHome();
                } else {
                    // The offset is negative: in the example, 0 - 2 moves back two entries.
                    webview.goBackOrForward(backPosition - backForwardList.getCurrentIndex());
                }
            }
        } else {
            finishOrHome();
        }
    }

    /**
     * When the launch carried loginType "webStartType", home is opened with the same flag before
     * this screen closes; otherwise the activity just finishes.
     */
    private void finishOrHome() {
        try {
            String type = getIntent().getStringExtra("loginType");
            if ("webStartType".equals(type)) {
                ARouter.getInstance().build("/kzkt/home")
                        .withString("loginType", "webStartType")
                        .navigation();
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {

        }
    }

    private void assViews() {
        topTitle = (TopTitle) findViewById(R.id.topTitle);
        webview = (WebView) findViewById(R.id.webview);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
    }

    /**
     * Super is not called, so back never closes the activity directly; it goes through the history
     * walk instead.
     */
    @Override
    public void onBackPressed() {
        webviewFinish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because lodUrl reads its extras from getIntent and would
        // otherwise see the old intent.
        setIntent(intent);
        lodUrl();
    }
}
