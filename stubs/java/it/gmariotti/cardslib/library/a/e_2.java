package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the cards library's header (not served): shows its title A. */
public class e_2 {
	public String A;
	protected final Context context;

	public e_2(Context context) {
		this.context = context;
	}

	public View a(ViewGroup parent) {
		TextView title = new TextView(context);
		title.setText(A);
		title.setTextSize(20);
		return title;
	}
}
