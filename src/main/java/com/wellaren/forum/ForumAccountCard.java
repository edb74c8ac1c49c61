/*
 * Builds an account card with a header and a list of action rows, all drawn from the owning
 * fragment's account and the forum configuration. The header shows the signed-in user's display
 * name and detail, or a generic account title. The rows depend on sign-in state and on which
 * features the account has enabled. Each row is an AccountCardItem holding a label, an action code
 * and an icon, and the row binder fills it into a layout picked by the app's dark or light
 * background setting. State is read from the fragment each time, so a rebuild follows the current
 * sign-in state.
 */
package com.wellaren.forum;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.myanmar.to.english.R;

import java.util.ArrayList;
import java.util.List;

import it.gmariotti.cardslib.library.a.e_2;
import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

public final class ForumAccountCard extends a_2 {
	/**
	 * Source of the account, the app configuration and the localized strings used for every label.
	 */
	final ForumAccountFragment fragment;
	/**
	 * Replaced by a new list on each c() call, so rebuilding never keeps rows from an earlier
	 * sign-in state.
	 */
	private List<g> items;

	public ForumAccountCard(ForumAccountFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	/**
	 * Fills one row's label, value and icon views. The cast holds because c() creates only
	 * AccountCardItem rows.
	 */
	@Override public final View a(g item, View view) {
		TextView titleView = (TextView) view.findViewById(R.id.row_label);
		TextView contentView = (TextView) view.findViewById(R.id.row_value);
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		AccountCardItem accountCardItem = (AccountCardItem) item;
		titleView.setText(accountCardItem.label);
		contentView.setText(accountCardItem.value);
		iconView.setImageResource(accountCardItem.iconResId);
		// Tints the icon with a fixed colour at alpha 200 of 255, so every row icon gets the same
		// tint whatever its drawable.
		iconView.setColorFilter(Color.argb(200, 60, 178, 239));
		return view;
	}

	@Override protected final e_2 a() {
		AccountHeaderCard accountHeaderCard = new AccountHeaderCard(this, v);
		// The user's name is used only when signed in and the display name is non-empty. A
		// signed-in user with an empty name gets the R.string.account title, and detail stays
		// unset.
		if (fragment.account.isSignedIn() && !TextUtils.isEmpty(fragment.account.user.displayName)) {
			accountHeaderCard.A = fragment.account.user.displayName;
			accountHeaderCard.detail = fragment.account.user.detail;
		}
		else
			accountHeaderCard.A = fragment.getString(R.string.account);
		return accountHeaderCard;
	}

	@Override protected final void b() {
		o();
	}

	/**
	 * Row order is fixed by the order of these checks. Signed out gives Sign in, then Sign up if
	 * allowed. Signed in gives Messages, Conversations, Profile and Sign out, with the first two
	 * only when enabled. The action strings are what tells the rows apart.
	 */
	@Override protected final List<g> c() {
		items = new ArrayList<>();
		if (!fragment.account.isSignedIn()) {
			AccountCardItem accountCardItem = new AccountCardItem(this, this);
			accountCardItem.label = fragment.getString(R.string.sign_in);
			accountCardItem.action = "SIGNIN";
			accountCardItem.iconResId = R.drawable.ic_person_grey600_18dp;
			items.add(accountCardItem);
		}
		// Sign-up is offered only when the forum configuration enables it
		if (!fragment.account.isSignedIn() && fragment.account.config != null && fragment.account.config.allowSignUp != null
				&& fragment.account.config.allowSignUp.equals("1")) {
			// Reached only when signed out and the config has allowSignUp set to exactly "1". A
			// null config, a null flag or any other value such as "true" leaves Sign up out.
			AccountCardItem accountCardItem = new AccountCardItem(this, this);
			accountCardItem.label = fragment.getString(R.string.sign_up);
			accountCardItem.action = "SIGNUP";
			accountCardItem.iconResId = R.drawable.ic_person_grey600_18dp;
			items.add(accountCardItem);
		}
		// Messages and conversations are checked separately, so a signed-in account can show both,
		// either or neither.
		if (fragment.account.isSignedIn() && fragment.account.isMessageEnabled()) {
			AccountCardItem accountCardItem = new AccountCardItem(this, this);
			accountCardItem.label = fragment.getString(R.string.messages);
			accountCardItem.action = "MESSAGE";
			accountCardItem.iconResId = R.drawable.ic_message_grey600_18dp;
			items.add(accountCardItem);
		}
		if (fragment.account.isSignedIn() && fragment.account.isConversationEnabled()) {
			AccountCardItem accountCardItem = new AccountCardItem(this, this);
			accountCardItem.label = fragment.getString(R.string.conversations);
			accountCardItem.action = "CONVERSATION";
			accountCardItem.iconResId = R.drawable.ic_message_grey600_18dp;
			items.add(accountCardItem);
		}
		if (fragment.account.isSignedIn()) {
			AccountCardItem item = new AccountCardItem(this, this);
			item.label = fragment.getString(R.string.profile);
			item.action = "PROFILE";
			item.iconResId = R.drawable.ic_account_circle_grey600_48dp;
			items.add(item);
		}
		if (fragment.account.isSignedIn()) {
			AccountCardItem accountCardItem = new AccountCardItem(this, this);
			accountCardItem.label = fragment.getString(R.string.sign_out);
			accountCardItem.action = "SIGNOUT";
			accountCardItem.iconResId = R.drawable.ic_person_grey600_18dp;
			items.add(accountCardItem);
		}
		return items;
	}

	/**
	 * Only the exact value "DARK" picks the dark row layout; any other value falls back to light.
	 */
	@Override public final int d() {
		if (fragment.app.configManager.config.PrimaryBgColor.equals("DARK"))
			return R.layout.forum_account_cardwithlist_item_dark;
		return R.layout.forum_account_cardwithlist_item_light;
	}
}
