/*
 * A broadcast receiver that reads the current active network itself, not the broadcast's extras,
 * on each broadcast. Whatever intent it receives, it reports the state at that moment to one
 * optional listener.
 */
package com.cyvifen.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the network state from ConnectivityManager on each broadcast and hands it to the
 * listener: 0 none, 1 Wi-Fi, 2 mobile or other.
 */
public class NetworkMonitor extends BroadcastReceiver {

	public interface OnChangeNetworkStatusListener {
		void OnChanged(int status);
	}

	private final Activity mActivity;
	private OnChangeNetworkStatusListener mListener = null;

	public NetworkMonitor(Activity activity) {
		mActivity = activity;
	}

	public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Stays 0 when there is no active network or it is not connected; a null NetworkInfo gives
		// 0.
		int status = 0;
		if (info != null && info.isConnected()) {
			status = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		}
		// With no listener set, the status is computed and dropped.
		if (mListener != null) {
			mListener.OnChanged(status);
		}
	}
}
