package com.wellaren.forum;

import android.view.View;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

/** A row of the account card; a tap runs its action. */
final class AccountCardItem extends g implements View.OnClickListener {
	final ForumAccountCard accountCard;
	String label;
	String value;
	String action;
	int iconResId;

	AccountCardItem(ForumAccountCard accountCard, a_2 card) {
		super(card);
		this.accountCard = accountCard;
	}

	@Override
	public void onClick(View v) {
		accountCard.fragment.onAction(action);
	}
}
