package com.wellaren.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.myanmar.to.english.R;
import com.wellaren.data.forum.ForumMessage;

import java.util.List;

/** A message box's rows, as cards in the given layout: subject and sender. */
final class ForumMessageAdapter extends ArrayAdapter<ForumMessage> {
	final ForumMessageListFragment fragment;
	private final int layout;

	ForumMessageAdapter(ForumMessageListFragment fragment, Context context, List<ForumMessage> messages, int layout) {
		super(context, layout, messages);
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((TextView) row.findViewById(R.id.subject)).setText(getItem(position).subject);
		((TextView) row.findViewById(R.id.user)).setText(getItem(position).userName);
		return row;
	}
}
