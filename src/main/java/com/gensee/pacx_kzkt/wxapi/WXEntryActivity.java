/*
 * Receives callbacks from the WeChat Open SDK: on creation or a new intent it hands the launching
 * intent to an IWXAPI handle, which calls back into onResp with the outcome of a share. onResp
 * maps the SDK's error code to a string resource, shows it as a long toast and closes the
 * activity. If the SDK does not handle the first intent, the activity finishes at once.
 */
package com.gensee.pacx_kzkt.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.gensee.pacx_kzkt.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private Context context;
	/**
	 * Set in onCreate; onNewIntent uses it without a null check, so it relies on onCreate having
	 * assigned it.
	 */
	private IWXAPI iwxapi;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			context = this;
			iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
			iwxapi.registerApp("YOUR_WECHAT_APP_ID");
			// handleIntent returns false when the intent carries nothing the SDK handles, so the
			// activity closes instead of staying open empty.
			if (!iwxapi.handleIntent(getIntent(), this)) {
				finish();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Android keeps returning the first intent from getIntent unless setIntent replaces it.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
        // Holds a string resource id; it stays 0 only on the default branch, where it is never
        // read.
        int result = 0;
        // Only these five codes show a toast and close this activity; any other code closes it
        // without a toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.share_success;
				showToastContent(getResources().getString(result));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.share_cancle;
				showToastContent(getResources().getString(result));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.share_auth_deniend;
				showToastContent(getResources().getString(result));
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.share_unsupport;
				showToastContent(getResources().getString(result));
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result = R.string.share_sent_failed;
				showToastContent(getResources().getString(result));
                break;
            default:
                finish();
                break;
        }
	}

	/**
	 * This finish is what closes the activity for each of the five handled codes.
	 */
	private void showToastContent(String string) {
		Toast.makeText(context, string, Toast.LENGTH_LONG).show();
		finish();
	}
}
