// Stand-in for the MYX channel SDK (sign-in and billing service): a logged-in user.
package com.myx.sdk.inner.base;

public class LoginResult {
	private final String username;
	private final String sessionId;

	public LoginResult(String username, String sessionId) {
		this.username = username;
		this.sessionId = sessionId;
	}

	public String getUsername() {
		return username;
	}

	public String getSessionId() {
		return sessionId;
	}
}
