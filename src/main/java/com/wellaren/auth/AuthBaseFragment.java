package com.wellaren.auth;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthOnLoadingListener;

/** Base of the auth screens: toasts, and loading shown by the host. */
public abstract class AuthBaseFragment extends Fragment {
	AuthOnLoadingListener loadingListener;

	void showToast(int id) {
		showToast(getString(id));
	}

	void showToast(CharSequence message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	void startLoading() {
		loadingListener.onLoadingStart();
	}
}
