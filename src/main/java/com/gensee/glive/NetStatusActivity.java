/*
 * Base for screens that check connectivity before joining and warn when on a mobile network.
 * joinCheckNetwork reads a type code from ConnectionReceiver: 4 joins at once, 5 shows a
 * no-network dialog that exits, and any other code shows a warning whose buttons either exit or
 * join. registerAppReceiver and unRegisterReceiver manage a connectivity-change broadcast
 * receiver, and onDestroy always unregisters it. Subclasses provide exit and join.
 */
package com.gensee.glive;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

public abstract class NetStatusActivity extends BaseServiceActivity implements ConnectionReceiver.OnNetSwitchListener {
	private ConnectionReceiver receiver;
	/**
	 * Starts at 4, the code that lets joinCheckNetwork join directly, and is updated only by
	 * joinCheckNetwork.
	 */
	protected int netStatus = 4;
	private long startRx = 0;
	private long startTx = 0;
	private int lastStaus = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSwitchMobile(int type) {
	}

	protected void showDialogByNet(String msg, DialogInterface.OnClickListener listener) {
		// The exit button dismisses and calls exit; the continue button runs the caller's
		// listener, which joinCheckNetwork uses to call join.
		showErrMsg(null, msg, getString(R.string.gs_exit), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exit();
			}
		}, getString(R.string.gs_continues), listener, null);
	}

	protected void registerAppReceiver() {
		// The null check makes repeated calls register only one receiver.
		if (receiver == null) {
			receiver = new ConnectionReceiver();
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络广播
			registerReceiver(receiver, mFilter);
		}
	}

	protected void unRegisterReceiver() {
		GenseeLog.d(TAG, "unRegisterReceiver");
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Clearing the field allows registering again later and keeps a second call from
			// unregistering twice, which Android rejects with an exception.
			receiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected String getNetTip(int type) {
		String msg;
		switch (type) {
		case 1:
			msg = getString(R.string.gs_net_2g);
			break;
		case 2:
			msg = getString(R.string.gs_net_3g);
			break;
		case 3:
			msg = getString(R.string.gs_net_4g);
			break;
		case 5:
			msg = getString(R.string.gs_net_disconnect);
			break;
		// Codes with no case of their own, including 4, fall back to the 2G text.
		default:
			msg = getString(R.string.gs_net_2g);
			break;
		}

		return msg;
	}

	protected void joinCheckNetwork() {
		int type = ConnectionReceiver.getNetType(this);
		netStatus = type;
		if (type == 4) {
			join();
		} else if (type == 5) {
			showErrDialog(getString(R.string.gs_net_no_network), getString(R.string.gs_i_known));
		} else {
			showDialogByNet(getNetTip(type), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					join();
				}
			});
		}
	}

	public void showErrDialog(String msg, String finish) {
		showErrMsg("", msg, finish, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exit();
			}
		});
	}

	public abstract void exit();

	protected abstract void join();
}
