package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.myanmar.to.english.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AsyncResult;
import com.wellaren.task.AsyncTaskBase;

/** Writes a message to ARG_USER_NAME about ARG_SUBJECT; finishes with RESULT_OK once sent. */
public final class ForumNewMessageActivity extends AppCompatActivity implements View.OnClickListener {
	private EditText toInput;
	private EditText subjectInput;
	private EditText bodyInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_new_message);
		toInput = (EditText) findViewById(R.id.to);
		subjectInput = (EditText) findViewById(R.id.subject);
		bodyInput = (EditText) findViewById(R.id.body);
		toInput.setText(getIntent().getStringExtra("ARG_USER_NAME"));
		subjectInput.setText(getIntent().getStringExtra("ARG_SUBJECT"));
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String body = bodyInput.getText().toString().trim();
		if (body.isEmpty()) {
			bodyInput.setError(getString(R.string.required));
			return;
		}
		final ApplicationContext app = (ApplicationContext) getApplicationContext();
		final long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		final String to = toInput.getText().toString().trim();
		final String subject = subjectInput.getText().toString();
		new AsyncTaskBase() {
			@Override
			protected Object doInBackground() {
				return app.forumManager.sendMessage(moduleId, to, subject, body);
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
