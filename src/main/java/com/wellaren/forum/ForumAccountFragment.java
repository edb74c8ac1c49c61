package com.wellaren.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellaren.activity.forum.ForumActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.UserAccount;
import com.wellaren.task.AsyncTaskBase;

/** The user's account on a forum as a ForumAccountCard, rebuilt on resume and after sign-out. */
public final class ForumAccountFragment extends Fragment {
	ApplicationContext app;
	UserAccount account;
	long moduleId;
	private LinearLayout cardFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		account = app.forumManager.getUserAccount(moduleId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cardFrame = new LinearLayout(getActivity());
		return cardFrame;
	}

	@Override
	public void onResume() {
		super.onResume();
		run("config");
	}

	/** Loads the forum's config, or signs out, then builds the card again. */
	private void run(final String call) {
		new AsyncTaskBase() {
			@Override
			protected Object doInBackground() {
				return call.equals("signout") ? app.forumManager.signOut(moduleId) : app.forumManager.loadAccount(moduleId);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (!isAdded())
					return;
				ForumAccountCard card = new ForumAccountCard(ForumAccountFragment.this, getActivity());
				card.init();
				cardFrame.removeAllViews();
				cardFrame.addView(card.view(cardFrame));
			}
		}.executeTask();
	}

	/** Runs a row's action. */
	void onAction(String action) {
		if (action.equals("SIGNOUT")) {
			run("signout");
		} else if (action.equals("MESSAGE") || action.equals("CONVERSATION")) {
			ForumMessageListFragment box = ForumActivity.withModule(new ForumMessageListFragment(), moduleId);
			box.getArguments().putString("ARG_BOX_ID", action.equals("MESSAGE") ? "inbox" : "conversation");
			((ForumActivity) getActivity()).show(box);
		} else if (action.equals("PROFILE")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(account.user.profileUrl)));
		} else if (action.equals("SIGNIN") || action.equals("SIGNUP")) {
			startActivity(new Intent(getActivity(), ForumSignInActivity.class).putExtra("ARG_MODULE_ID", moduleId)
					.putExtra("ARG_SIGN_UP", action.equals("SIGNUP")));
		}
	}
}
