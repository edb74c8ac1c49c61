package it.gmariotti.cardslib.library.prototypes;

/** Stand-in for the cards library's list item (not served), under the name the app uses. */
public class g {
	public final a_2 card;

	public g(a_2 card) {
		this.card = card;
	}
}
