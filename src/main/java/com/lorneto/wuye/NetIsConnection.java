/*
 * Reports whether the active network from ConnectivityManager exists and is connected; with no
 * active network it returns false.
 */
package com.lorneto.wuye;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetIsConnection {
	Context context;

	public NetIsConnection(Context context) {
		super();
		this.context = context;
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
