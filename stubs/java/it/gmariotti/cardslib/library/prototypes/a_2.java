package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import it.gmariotti.cardslib.library.a.e_2;

/**
 * Stand-in for the cards library's card with a list (not served): header a(), setup b(), rows c()
 * inflated from d() and bound by a(item, row); v is its Context.
 */
public abstract class a_2 {
	protected final Context v;
	private boolean rowsClickable;
	private e_2 header;
	private List<g> items;

	public a_2(Context context) {
		v = context;
	}

	public abstract View a(g item, View view);

	protected abstract e_2 a();

	protected abstract void b();

	protected abstract List<g> c();

	public abstract int d();

	/** Lets a tap on a row reach its item, where the item listens for clicks. */
	protected void o() {
		rowsClickable = true;
	}

	public void init() {
		header = a();
		b();
		items = c();
	}

	public View view(ViewGroup parent) {
		LinearLayout card = new LinearLayout(v);
		card.setOrientation(LinearLayout.VERTICAL);
		card.addView(header.a(card));
		for (g item : items) {
			View row = a(item, LayoutInflater.from(v).inflate(d(), card, false));
			if (rowsClickable && item instanceof View.OnClickListener)
				row.setOnClickListener((View.OnClickListener) item);
			card.addView(row);
		}
		return card;
	}
}
