// Stand-in for the MYX channel SDK (sign-in and billing service): the exit dialog's listener.
package com.myx.sdk.inner.platform;

public interface MyxExitListener {
	void onExitFinish();

	void onExitCancel();
}
