// Stand-in for the MYX channel SDK (sign-in and billing service): its listener interface.
package com.myx.sdk;

import com.myx.sdk.inner.base.LoginResult;

public interface MYXChannelListener {
	void onResult(int code, String msg);

	void onInit();

	void onLoginResult(LoginResult userBean);

	void onLogout();

	void onPayResult(String order);

	void onEnterGameResult();

	void onIDVerification(int age, String yyyymmdd);

	void onIDVerification();
}
