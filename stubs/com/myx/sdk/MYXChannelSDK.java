// Stand-in for the MYX channel SDK (sign-in and billing service). It signs in a guest, answers
// every payment as unpaid unless a test sets paid, and reports to the listener as the SDK would.
package com.myx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.myx.sdk.inner.base.LoginResult;
import com.myx.sdk.inner.platform.MyxExitListener;

import java.util.UUID;

public class MYXChannelSDK {
	/** Only tests set this. */
	public static boolean paid;

	private static final MYXChannelSDK instance = new MYXChannelSDK();
	private MYXChannelListener listener;
	private boolean inited;
	private LoginResult user;

	public static MYXChannelSDK getInstance() {
		return instance;
	}

	public void wdSetListener(MYXChannelListener listener) {
		this.listener = listener;
	}

	public void wdRunOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void wdInital(Context context, String appId, String appKey) {
		user = null;
		inited = appKey != null && !appKey.isEmpty();
		if (inited) {
			listener.onInit();
		} else {
			listener.onResult(-1, "no appKey for appId " + appId);
		}
	}

	public void wdLogin() {
		if (!inited) {
			listener.onResult(-2, "not initialised");
			return;
		}
		user = new LoginResult("guest", UUID.randomUUID().toString());
		listener.onLoginResult(user);
	}

	public void wdLogout(boolean showDialog) {
		if (user == null) {
			listener.onResult(-4, "not logged in");
			return;
		}
		user = null;
		listener.onLogout();
	}

	public void wdEnterGame(String serverId, String serverName, String accountId, String roleName,
			String roleLevel, String roleVip, String guild) {
		if (user == null) {
			listener.onResult(-5, "not logged in");
			return;
		}
		Log.i("MYX", "enterGame " + serverId + " " + serverName + " " + accountId + " " + roleName
				+ " " + roleLevel + " " + roleVip + " " + guild);
		listener.onEnterGameResult();
	}

	public void wdPay(String price, String serverName, String serverId, String roleName, String roleId,
			String roleLevel, String goodsName, int productCount, String gameOrderId, String extension) {
		if (paid) {
			listener.onPayResult(gameOrderId);
		} else {
			listener.onResult(-3, "unpaid: no billing here");
		}
	}

	public void wdExitSDK(MyxExitListener exitListener) {
		exitListener.onExitFinish();
	}
}
