package com.wellaren.activity.auth;

/** The auth host shows that a screen is working. */
public interface AuthOnLoadingListener {
	void onLoadingStart();
}
