package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.myanmar.to.english.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AsyncResult;
import com.wellaren.task.AsyncTaskBase;

/** Signs in to the forum, or signs up with ARG_SIGN_UP; finishes with RESULT_OK once signed in. */
public final class ForumSignInActivity extends AppCompatActivity implements View.OnClickListener {
	private EditText usernameInput;
	private EditText passwordInput;
	private boolean signUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		signUp = getIntent().getBooleanExtra("ARG_SIGN_UP", false);
		setTitle(signUp ? R.string.sign_up : R.string.sign_in);
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		Button button = (Button) findViewById(R.id.sign_in_button);
		button.setText(signUp ? R.string.sign_up : R.string.sign_in);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String username = usernameInput.getText().toString().trim();
		final String password = passwordInput.getText().toString();
		if (username.isEmpty()) {
			usernameInput.setError(getString(R.string.required));
			return;
		}
		if (password.isEmpty()) {
			passwordInput.setError(getString(R.string.required));
			return;
		}
		final ApplicationContext app = (ApplicationContext) getApplicationContext();
		final long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		new AsyncTaskBase() {
			@Override
			protected Object doInBackground() {
				return app.forumManager.signIn(moduleId, username, password, signUp);
			}

			@Override
			protected void onPostExecute(Object taskResult) {
				AsyncResult<?> result = (AsyncResult<?>) taskResult;
				if (result.success) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(app, AsyncResult.errorMessage(app, result.message), Toast.LENGTH_LONG).show();
				}
			}
		}.executeTask();
	}
}
