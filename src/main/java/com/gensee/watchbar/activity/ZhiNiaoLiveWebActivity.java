/*
 * Shows a web page chosen by the launching Intent in a WebView: either a URL passed in directly,
 * or, when the boolean extra is set, a course URL fetched from the server using the employee id,
 * phone and live id extras. onCreate binds the views, configures the WebView and then reads the
 * Intent. A rotating loading overlay starts before any load and is hidden when page progress
 * reaches 100 or the URL request fails. The system back key and the title bar's left button both
 * walk the WebView history, skipping entries that share the current page's path, and finish the
 * activity when no such entry is left.
 */
package com.gensee.watchbar.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.ZnCourseUrlResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.net.MalformedURLException;
import java.net.URL;

/**知鸟课程跳转页面
 */
@Route(path = "/watch/Activity_ZhiNiaoLiveWeb")
public class ZhiNiaoLiveWebActivity extends BaseActivity {

	private Context context;
	private WebView webview;

	public static String ISZHINIAO_CONURSE = "isZhiniao_Conurse";//是否跳转准知鸟地址
	public static String LibBanner_Load_Url = "LibBanner_Load_Url";//webview 加载URL key

	private TopTitle topTitle;
	/**
	 * Set from the Intent in getData and false when the extra is absent.
	 */
	private boolean isZhiniaoConurse;
	private ImageView iv_progress;
	private RelativeLayout rl_loading;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhi_niao_live_web);
		context = this;
		assignViews();
		// Views must be bound first, because the WebView clients use topTitle and getData toggles
		// topTitle and may start a load.
		setSetingWeb();

		getData();
	}

	

	private void assignViews() {
		topTitle = (TopTitle) findViewById(R.id.topTitle);
		webview = (WebView) findViewById(R.id.webview);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		iv_progress = (ImageView) findViewById(R.id.iv_progress);
	}


	private void setSetingWeb() {

		//设置js支持
		webview.getSettings().setJavaScriptEnabled(true);

		//开启Application 缓存功能
		webview.getSettings().setAppCacheEnabled(true);

		//设置缓存模式
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		//关闭文件读取
		webview.getSettings().setAllowFileAccess(false);

		/***
		 * 是否将图片调整到适合webview的大小
		 */
		webview.getSettings().setUseWideViewPort(false);

		//隐藏webview缩放按钮
		webview.getSettings().setBuiltInZoomControls(false);

		//设置可以使用localStorage(打开DOM Storage)
		webview.getSettings().setDomStorageEnabled(true);

		//设置javascript可以直接打开windows
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		//点击链接后新的页面再webview内加载
		webview.setWebViewClient(new WebViewClient() {
			// Opening every link in this same WebView keeps all history in one list for
			// webviewFinish to walk; returning true marks the URL as handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		//验证js
		webview.setWebChromeClient(new WebChromeClient(){
			//获取web页面的title
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The title bar is rebuilt each time a title arrives, so its text follows the
				// current page and its left button runs the same history walk as the back key.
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
				// Only the final report of 100 hides the overlay; cancelAnim does nothing if no
				// animation was ever started.
				if (newProgress == 100){
					//webview 加载完成后，取消旋转动画
					cancelAnim();
				}
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// A page calling prompt with exactly this text closes the activity, and returning
				// true marks the prompt as handled so no dialog is shown; any other text gets the
				// default handling.
				if (!message.equals("window.JsNative.closeWebView()")){
					return super.onJsPrompt(view, url, message, defaultValue, result);
				}else{
					finish();
				}
				return true;
			}

		});
	}

	/**
	 * Holds the last started spinner so cancelAnim can stop it; null until startPropertyAnim runs.
	 */
	ObjectAnimator anim;
	/**启动动画*/
	private void startPropertyAnim(){
		rl_loading.setVisibility(View.VISIBLE);
		// One full turn per 2000 ms, played once and repeated 8 more times, so the spinner stops
		// by itself after about 18 seconds if loading never completes.
		anim = ObjectAnimator.ofFloat(iv_progress,"rotation",0.0f,360f);
		anim.setDuration(2000);
		anim.setRepeatCount(8);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float progress = (float) valueAnimator.getAnimatedValue();
			}
		});
		anim.start();
	}

	/**取消动画*/
	private void cancelAnim() {
		if (anim!=null){
			anim.cancel();
			rl_loading.setVisibility(View.GONE);
		}
	}


	/** webview 返回 finish */
	private void webviewFinish() {
		// 判断当前webview是否 能向后返回
		WebBackForwardList currentList = webview.copyBackForwardList();
		if (webview.canGoBack()) {
			if (currentList.getCurrentIndex() > 0) {
				// Walks from the current entry toward index 0 and keeps the nearest earlier entry
				// whose path differs from the path of getOriginalUrl. Example: history /list,
				// /detail, /detail?x=1 with current index 2; index 2 is skipped, index 1 has the
				// same path, index 0 differs, so backIndex is 0.
				int temp = currentList.getCurrentIndex();
				int backIndex = -1;
				while (temp >= 0) {

					String url = currentList.getItemAtIndex(temp).getUrl();
					//如果后台有对url 进行重新指向，会导致当前url和加载的url不一样
					//因此使用path进行判断相同
					try {
						URL url1 = new URL(url);
						URL url2 = new URL(webview.getOriginalUrl());
						if (temp != currentList.getCurrentIndex() && !url1.getPath().equals(url2.getPath())) {
							backIndex = temp;
							break;
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					temp--;
				}
				// 没有找到不同路径的网页，就返回activity，否则就返回该网页
				if (backIndex == -1) {
					finish();
					return;
				}
				// goBackOrForward takes a relative step count, so the example above moves 0 - 2 =
				// -2 entries.
				webview.goBackOrForward(backIndex - currentList.getCurrentIndex());
				return;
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
			Intent intent = getIntent();
			String loadUrl = intent.getStringExtra(LibBanner_Load_Url);
			isZhiniaoConurse = intent.getBooleanExtra(ISZHINIAO_CONURSE, false);
			// In course mode the native title is hidden and the URL arrives asynchronously; in
			// direct mode an empty URL leaves the page blank and starts no spinner.
			if (isZhiniaoConurse){
				//隐藏原生头部标题
				topTitle.setVisibility(View.GONE);
				String studyEmpId = intent.getStringExtra("studyEmpId");
				String studyMobilePhone = intent.getStringExtra("studyMobilePhone");
				String studyLiveId = intent.getStringExtra("studyLiveId");
				startPropertyAnim();
				getLoadUrl(studyEmpId,studyMobilePhone,studyLiveId);
			}else{
				topTitle.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(loadUrl)) return;
				startPropertyAnim();
				webview.loadUrl(loadUrl);
			}
		} catch (Exception e) {
		}

	}

	/**获取连接URL*/
	private void getLoadUrl(final String studyEmpId, final String studyMobilePhone, String studyLiveId) {
		
		// The response is handled through runOnUiThread so that the WebView and the overlay are
		// touched on the main thread.
		OkhttpReqWatch.reqGetZhiNiaoCourseUrl(studyEmpId, studyMobilePhone, studyLiveId, new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase respBase) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success only a ZnCourseUrlResp result is loaded; any other result
						// leaves the spinner running until its repeats end.
						if (checkRespons(respBase,false)){
							if (respBase.getResultData() instanceof ZnCourseUrlResp){
								ZnCourseUrlResp resultData = (ZnCourseUrlResp) respBase.getResultData();
								if (resultData!=null){
									String znCourseUrl = resultData.getZnCourseUrl();
									webview.loadUrl(znCourseUrl);
								}
							}
						}else{
							//请求失败时终止旋转动画
							cancelAnim();
						}
					}
				});


			}
		});
	}


	/** webview destroy */
	public void closeWebview(){
		// Stops the load and clears the cache and history before destroy; onDestroy calls it
		// before super.onDestroy.
		if (webview != null) {
			webview.stopLoading();
			webview.clearCache(true);
			webview.clearHistory();
			webview.destroy();
		}
	}

	@Override
	protected void onDestroy() {
		closeWebview();
		super.onDestroy();
	}
}
