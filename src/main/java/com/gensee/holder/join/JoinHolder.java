/*
 * Acts as the default OnJoinListerner bound to a view: it owns a Join, registers itself on it, and
 * turns each callback into UI work on the activity found from that view. The login, watchword and
 * nickname prompts all open JoinWatchWordActivity with different flags, then record the domain and
 * number in a recent list kept in shared preferences. Each callback does nothing when the view has
 * no activity.
 */
package com.gensee.holder.join;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.entity.LoginResEntity;
import com.gensee.glive.join.JoinWatchWordActivity;
import com.gensee.util.GenseeUtils;

public class JoinHolder implements Join.OnJoinListerner {
	protected View view;
	public Join join;

	public JoinHolder(View view) {
		this.view = view;
		join = new Join();
		join.setOnJoinListener(this);
	}

	protected Activity getActivity() {
		// May return null; each callback checks this before doing any work.
		return GenseeUtils.getActivityFromView(view);
	}

	protected String getString(int id) {
		// Assumes the view is attached to an activity.
		return getActivity().getResources().getString(id);
	}

	@Override
	public void needLogin(final String subject,final String number,
			final int appServiceType,final String domain, final String webcasetId, final boolean needWatchWord) {
		if (getActivity() != null) {
			// Work is posted to the UI thread, so the activity can be started from whichever
			// thread the callback arrives on.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(getActivity(), JoinWatchWordActivity.class);
					intent.putExtra("subject", subject);
					intent.putExtra("domain", domain);
					intent.putExtra("webcastId", webcasetId);
					intent.putExtra("serviceType", appServiceType);
					intent.putExtra("number", number);
					intent.putExtra("watchword", needWatchWord);
					// Unlike the watchword prompt, this one marks needLogin and passes the
					// watchword flag as received.
					intent.putExtra("needLogin", true);//登录
					getActivity().startActivity(intent);
					save(domain, number);
				}
			});
		}
	}

	@Override
	public void join(final String lunchCode, final LoginResEntity login) {
		if (getActivity() != null && join != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Uses the overload that starts the live screen.
					join.login(getActivity(), lunchCode, login);
				}
			});
		}
	}

	@Override
	public void onError(final int errorCode) {
		if (getActivity() != null && join != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					join.showErrMsg(getActivity(), errorCode);
				}
			});
		}
	}

	/**
	 * Not part of the listener interface; it shows the error with the caller's click listener.
	 */
	public void onError(final int errorCode, final DialogInterface.OnClickListener l) {
		if (getActivity() != null && join != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					join.showErrMsg(getActivity(), errorCode, l);
				}
			});
		}
	}

	@Override
	public void needWatchWord(final String subject,final String number,
			final int appServiceType,final String domain, final String webcasetId) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(getActivity(), JoinWatchWordActivity.class);
					intent.putExtra("subject", subject);
					intent.putExtra("domain", domain);
					intent.putExtra("webcastId", webcasetId);
					intent.putExtra("serviceType", appServiceType);
					intent.putExtra("number", number);
					intent.putExtra("watchword", true);
					getActivity().startActivity(intent);
					save(domain, number);
				}
			});
		}
	}

	@Override
	public void needNickName(final String subject,final String sNumber,
			final int appServiceType,final String domain, final String webcasetId) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(getActivity(), JoinWatchWordActivity.class);
					intent.putExtra("subject", subject);
					intent.putExtra("domain", domain);
					intent.putExtra("webcastId", webcasetId);
					intent.putExtra("serviceType", appServiceType);
					intent.putExtra("number", sNumber);
					// A false watchword flag makes this the nickname-only variant of the same
					// screen.
					intent.putExtra("watchword", false);
					getActivity().startActivity(intent);
					save(domain, sNumber);
				}
			});
		}
	}
	
	private void save(String domain, String sNumber) {
		// Keeps a most-recent-first list of up to six domain and number pairs in two comma-joined
		// preferences whose positions match: the current pair plus at most five others, with older
		// entries for the same domain dropped. With stored "a,b" and "1,2", save("b","9") stores
		// "b,a," and "9,1,".
		String domainSaves = GLiveSharePreferences.getIns().getDomainSave();//站点
		String numberSaves = GLiveSharePreferences.getIns().getNumberSave();//口令
		String domains[] = domainSaves.split(",");
		String numbers[] = numberSaves.split(",");
		String saveDomains[] = new String[6];
		String saveNumbers[] = new String[6];
		saveDomains[0] = domain;
		saveNumbers[0] = sNumber;
		int j = 0;
		for (int i = 0; i < domains.length; i++) {
			if (domains[i].equals(domain)) {// 去掉与当前站点口令重复的信息
				continue;
			}
			j++;
			if (j >= 6) {// 保留5个站点口令
				break;
			}
			saveDomains[j] = domains[i];
			// When fewer numbers than domains are stored, the missing number is saved as an empty
			// string, so the positions stay aligned.
			saveNumbers[j] = i < numbers.length ? numbers[i] : "";
		}

		String save_domains = "";
		String save_numbers = "";
		for (int i = 0; i < saveDomains.length; i++) {
			// Empty slots are skipped, but a comma follows every kept entry before the last slot;
			// String.split drops the trailing empty items on the next read.
			if (saveDomains[i] != null && !"".equals(saveDomains[i])) {
				save_domains += saveDomains[i];
				save_numbers += saveNumbers[i];
				if (i < saveDomains.length - 1) {
					save_domains += ",";
					save_numbers += ",";
				}
			}
		}
		GLiveSharePreferences.getIns().putDomainSave(save_domains);
		GLiveSharePreferences.getIns().putNumberSave(save_numbers);
	}
	
	@Override
	public boolean getLiveEnterFlag() {
		// Always false here, so the live screen gets a false enter flag unless a subclass
		// overrides this.
		return false;
	}
	
	protected void setIvClearStatus(boolean focused, ImageView iv, boolean empty) {
		// While the field is empty, the clear icon is always hidden.
		if (empty) {
			if (iv.getVisibility() != View.GONE) {
				iv.setVisibility(View.GONE);
			}
			return;
		}
		// With text, the icon is shown only when the field is focused. When it is not, the current
		// visibility is left as it is.
		if (iv.getVisibility() != View.VISIBLE && focused) {
			iv.setVisibility(View.VISIBLE);
		}
	}
}
