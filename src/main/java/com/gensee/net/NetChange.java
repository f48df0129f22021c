/*
 * Process-wide singleton that watches connectivity broadcasts and tells registered listeners when
 * the connected state flips. setUp registers one receiver on the application context and keeps
 * both the receiver and the context in soft references. release clears listeners, unregisters the
 * receiver and resets state so setUp can run again. The listener list is created lazily, and every
 * access to it locks on the list itself.
 */
package com.gensee.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.gensee.utils.GenseeLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络改变接收
 * 
 */
public class NetChange {

	private static NetChange ins = new NetChange();
	private WifiManager wifiManager;
	private TelephonyManager gsmMgr;
	private SignalStrength gsm;

	public static NetChange getIns() {
		return ins;
	}

	private NetChange() {

	}

	private List<OnNetChangeListener> changeListeners;

	private SoftReference<BroadcastReceiver> srReceiver = null;

	/**
	 * Last known connectivity; listeners fire only when a broadcast reports the opposite value.
	 */
	private boolean isConnected = false;
    private SoftReference<Context> app;

    public void setUp(Context con) {
		final  Context context = con.getApplicationContext();
		// While a receiver is registered, repeated setUp calls do nothing until release resets
		// srReceiver.
		if (srReceiver != null || con == null) {
			return;
		}

		isConnected = AbsHandler.isNetConneced(con);
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				boolean isConn = AbsHandler.isNetConneced(receiverContext);

				// XOR is true only when the new state differs, so repeated broadcasts with the
				// same state are ignored.
				if (isConn ^ isConnected) {
					// With no listener list yet, the flip is not recorded, so isConnected keeps
					// its older value.
					if (changeListeners == null) {
						return;
					}
					isConnected = isConn;
					synchronized (changeListeners) {
						for (OnNetChangeListener l : changeListeners) {
							l.onNetChange(receiverContext);
						}
					}
				}


			}
		};

		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		srReceiver = new SoftReference<>(receiver);
		app = new SoftReference<Context>(context);
	}

	public void release() {
        try {
            if (changeListeners != null) {
				synchronized (changeListeners) {
                    changeListeners.clear();
                }
			}

            if (app != null) {
				Context context = app.get();
				app.clear();
				BroadcastReceiver receiver = srReceiver.get();
				srReceiver.clear();
				context.unregisterReceiver(receiver);
			}
		} catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Runs even when unregistering throws, so the next setUp registers afresh.
            srReceiver = null;
			app = null;
			isConnected = false;
        }
    }

	private static final int MAXSIZE = 5;

	public void addOnNetChangeListener(OnNetChangeListener l) {
		if (l == null) {
			return;
		}

		if (changeListeners == null) {
			changeListeners = new ArrayList<OnNetChangeListener>(1);
		}

		synchronized (changeListeners) {
			// Once six listeners are held, the one at index 5 (the last added) is removed before
			// the new one is appended, so the list stays at six.
			if (changeListeners.size() > MAXSIZE) {
				changeListeners.remove(MAXSIZE);
			}

			changeListeners.add(l);
		}
	}

	public void removeNetChangeListener(OnNetChangeListener l) {
		if (changeListeners == null || l == null) {
			return;
		}
		synchronized (changeListeners) {
			changeListeners.remove(l);
		}

	}

	public void printSigalLevel() {
		int signal = 0;
		int level = 0;
		if (wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				signal = info.getRssi();
				// Maps the RSSI onto six levels, 0 to 5.
				level = WifiManager.calculateSignalLevel(signal, 6);
			}
		}
		int gsmOrCdma = 0;
		if (gsm != null) {
			if (gsm.isGsm()) {
				// Converts the GSM ASU reading to dBm: an ASU of 20 gives -113 + 40 = -73.
				gsmOrCdma = -113 + 2 * gsm.getGsmSignalStrength();
			} else {
				gsmOrCdma = gsm.getCdmaDbm();
			}
		}

		GenseeLog.d("NetChange",String.format("NetChange printSigalLevel wifiSignal = %d level = %d gsmOrCdma signal = %d", signal, level, gsmOrCdma));
	}

}
