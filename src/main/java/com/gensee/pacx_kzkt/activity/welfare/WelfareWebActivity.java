/*
 * Requests the welfare login data and reads the url field from its raw JSON. It then opens that
 * url in a WebView with JavaScript enabled, and links stay inside the WebView. Back moves through
 * the page history before it leaves the screen.
 */
package com.gensee.pacx_kzkt.activity.welfare;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.bean.WelfareLoginRsp;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import org.json.JSONObject;

/**
 * 员工福利平台(网页)：先取福利平台单点登录参数(api95)，再在 WebView 中打开返回的地址(url)
 */
public class WelfareWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_web);
        TopTitle topTitle = findViewById(R.id.topbar);
        topTitle.setView(true, getString(R.string.employee_welfare));
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks in this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        startLoading();
        OkHttpReqKzkt.api95WelfareLoginInfo(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                        // Both a passing check and the WelfareLoginRsp type are needed. Any other
                        // data type leaves the page blank with no message.
                        if (checkRespons(respBase) && respBase.getResultData() instanceof WelfareLoginRsp) {
                            String url = null;
                            try {
                                // optString gives "" for a missing key, and a parse failure leaves
                                // url null, so both reach the no-url message below. For example,
                                // {"url":""} shows that message.
                                url = new JSONObject(((WelfareLoginRsp) respBase.getResultData()).getOriData()).optString("url");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (url == null || url.isEmpty()) {
                                showErrMsg(getString(R.string.welfare_web_no_url));
                            } else {
                                webView.loadUrl(url);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For example, after the first page and two followed links, three presses of back are
        // needed to close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
