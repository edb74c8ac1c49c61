package com.wellaren.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.gmariotti.cardslib.library.a.e_2;

/** The account card's header: the title, and the user's detail under it when there is one. */
final class AccountHeaderCard extends e_2 {
	String detail;

	AccountHeaderCard(ForumAccountCard accountCard, Context context) {
		super(context);
	}

	@Override
	public View a(ViewGroup parent) {
		TextView header = (TextView) super.a(parent);
		if (detail != null)
			header.append("\n" + detail);
		return header;
	}
}
