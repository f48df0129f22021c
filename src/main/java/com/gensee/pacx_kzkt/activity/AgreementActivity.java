/*
 * Shows a user agreement page whose URL comes in the intent, and reports the user's decision back
 * to the caller. onCreate binds the views, configures the WebView and then loads the URL. Page
 * script calls invoke on the ZhiMaJsApi bridge, which stores the decision as "sp_agreement" in
 * shared preferences; a decline also logs the user out and opens LoginActivity. Leaving through
 * the back button or the top-bar back returns that stored flag with RESULT_OK.
 */
package com.gensee.pacx_kzkt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.control.control.PaAudioPlay;
import com.gensee.pacx_kzkt.R;
import com.gensee.voice.VoiceModuleConfig;

import org.json.JSONObject;

public class AgreementActivity extends com.gensee.kzkt_res.BaseActivity {

    /**
     * Intent extra keys for the page URL and for the isMy flag. AGREEMENT_REQUESTCODE is a request
     * code that callers can pass to startActivityForResult.
     */
    public static String AGREEMENTURL = "agreement_url";
    public static int AGREEMENT_REQUESTCODE = 0x547;

    private TopTitle topTitle;
    private WebView webview;
    private Context context;
    private boolean isMy;
    /**
     * Host of the loaded agreement URL. It stays null if no URL was supplied, and then every link
     * is sent outside the WebView.
     */
    private String agreementHost;
    public static String AGREEMENTISMY = "agreement_ismy";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        context = this;
        assignViews();
        setingWebview();
        webviewLoad();
    }

    private void assignViews() {
        webview = (WebView) findViewById(R.id.webview);
        topTitle = (TopTitle) findViewById(R.id.topTitle);
        // The title starts empty and is replaced by the page title once onReceivedTitle fires.
        setTopTitle("");
    }

    private void setTopTitle(String title) {
        topTitle.setView(true, title, 0, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                setAgreementResult();
            }

            @Override
            public void rightButtonListener() {

            }
        });
    }

    /**
     * 给上一个页面设置用户是否同意结果
     */
    private void setAgreementResult() {
        Intent intent = new Intent();
        // Returns the stored preference, not a value from this screen, and defaults to false when
        // the page never reported a choice.
        intent.putExtra("sp_agreement", Common.getCommon().getSp().getBoolean("sp_agreement", false));
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressLint("JavascriptInterface")
    private void setingWebview() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true); // 打开js支持
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        // Exposes AndroidToJs to page script as the global object ZhiMaJsApi; only its
        // @JavascriptInterface method invoke can be called.
        webview.addJavascriptInterface(new AndroidToJs(), "ZhiMaJsApi");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Hosts match case-insensitively. A link to the same host loads here; anything
                // else, including a URL with a null host, goes to ACTION_VIEW. Returning true
                // stops the WebView from handling the link itself.
                if (agreementHost != null && agreementHost.equalsIgnoreCase(host)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        LogUtils.d("shouldOverrideUrlLoading" + e.toString());
                    }
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(final WebView view, final String title) {
                super.onReceivedTitle(view, title);
                setTopTitle(title);
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void webviewLoad() {
        try {
            Intent intent = getIntent();
            String agreementurl = intent.getStringExtra(AGREEMENTURL);
            isMy = intent.getBooleanExtra(AGREEMENTISMY, false);
            // Without a URL the page stays blank and agreementHost stays null.
            if (TextUtils.isEmpty(agreementurl)) {
                return;
            }
            agreementHost = Uri.parse(agreementurl).getHost();
            webview.loadUrl(agreementurl);
        } catch (Exception e) {
            LogUtils.d("webviewLoad" + e.toString());
        }

    }

    @Override
    public void onBackPressed() {
        // setAgreementResult sets the result and calls finish before the default back handling
        // runs.
        setAgreementResult();
        super.onBackPressed();
    }

    /**
     * js交互
     */
    class AndroidToJs {
        @JavascriptInterface
        public void invoke(String jsonParam) {
            LogUtils.d("jsonParamvalue" + jsonParam);
            try {
                JSONObject jsonObject = new JSONObject(jsonParam);
                jsonObject.optInt("cmd");
                int isConfirm = jsonObject.optInt("isConfirm");
                Common.getCommon().getSp().edit().putBoolean("sp_agreement",isConfirm==1).commit();
                // On a decline it clears the voice list, marks the user as not logged in, resets
                // audio playback, opens the login screen and closes this page.
                if (isConfirm == 0) {
                    //清空语音列表
                    VoiceModuleConfig.clearVoiceList();
                    Common.getCommon().getSp().edit().putBoolean("IS_LOGINED",false).commit();
                    PaAudioPlay.getIns().reset();
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                    reqLearnTime();
                }
            } catch (Exception e) {
                LogUtils.d("jsonParamvalue" + e.toString());

            }
        }
    }
}
