package com.wellaren.activity.auth;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.myanmar.to.english.R;
import com.wellaren.auth.AuthLoginFragment;
import com.wellaren.auth.AuthLoginFragmentListener;
import com.wellaren.auth.AuthLoginHelpFragment;
import com.wellaren.auth.AuthOnLoginHelpSuccessListener;
import com.wellaren.auth.AuthSignupFragment;
import com.wellaren.event.ActivityResultEvent;
import com.wellaren.util.ErrorReporter;

import de.greenrobot.event.EventBus;

/** Hosts the auth screens with the config of its meta-data and extras; finishes with RESULT_OK on login. */
public final class AuthActivity extends AppCompatActivity implements AuthLoginFragmentListener,
		AuthOnLoginSuccessListener, AuthOnLoadingListener, AuthOnLoginHelpSuccessListener {
	public static final String EXTRA_ACCOUNT_NAME = "ACCOUNT_NAME";

	private final Bundle config = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null)
				config.putAll(metaData);
		} catch (PackageManager.NameNotFoundException e) {
			ErrorReporter.report(e);
		}
		if (getIntent().getExtras() != null)
			config.putAll(getIntent().getExtras());
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, AuthLoginFragment.newInstance(config)).commit();
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onSignUpClicked(String username, String password) {
		show(AuthSignupFragment.newInstance(config, username, password));
	}

	@Override
	public void onLoginHelpClicked() {
		show(AuthLoginHelpFragment.newInstance(config));
	}

	@Override
	public void onLoginHelpSuccess() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onLoadingStart() {
		ProgressDialog.show(this, null, getString(R.string.progress_title), true, true);
	}

	@Override
	public void onLoginSuccess(Account account) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT_NAME, account.name));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode));
	}
}
