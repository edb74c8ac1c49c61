/*
 * Robolectric tests of the podcast search screen against the local search server started in
 * AppTestBase. A query lists the matching podcasts. Tapping a row adds or removes that podcast's
 * module. A failed request leaves the screen usable. Each test builds the activity anew and works
 * on the first fragment its manager holds.
 */
package com.wellaren.explore;

import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;

import com.myanmar.to.english.R;
import com.wellaren.AppTestBase;
import com.wellaren.activity.explore.ExploreActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreFragmentTest extends AppTestBase {
	private ExploreActivity activity;
	private ExploreFragment fragment;

	@Before
	public void open() {
		activity = Robolectric.setupActivity(ExploreActivity.class);
		fragment = (ExploreFragment) activity.getSupportFragmentManager().getFragments().get(0);
	}

	/**
	 * Sets the query directly, presses the search button, and lets idle() deliver the results to
	 * the list.
	 */
	private void search(String query) {
		fragment.queryInput.setText(query);
		activity.findViewById(R.id.search).performClick();
		idle();
	}

	/**
	 * Builds a fresh row view and returns the resource id its checkbox drawable came from, which
	 * tells checked from blank.
	 */
	private int checkbox(int position) {
		ListView list = fragment.listView;
		ImageView box = list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox);
		return shadowOf(box.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchButtonListsTheMatchingPodcasts() {
		search("english");
		assertEquals(3, fragment.listView.getAdapter().getCount());
		assertEquals("Learn English Daily", fragment.adapter.getItem(0).title);
		assertEquals(R.drawable.ic_check_box_outline_blank_grey600_24dp, checkbox(0));
		ListView list = fragment.listView;
		ImageView icon = list.getAdapter().getView(2, null, list).findViewById(R.id.icon);
		assertEquals(R.drawable.ic_app_menu_feed, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The progress dialog is the latest dialog and is hidden once the results have arrived.
		assertSame(fragment.progressDialog, ShadowDialog.getLatestDialog());
		assertFalse(fragment.progressDialog.isShowing());
	}

	@Test
	public void tappingARowPicksAndDropsItsModuleAndKeyboardSearchShowsPicks() {
		search("english");
		// Tapping a row selects its module and checks its box; the later one-result search shows
		// the same podcast checked, and tapping it again removes the module.
		shadowOf(fragment.listView).performItemClick(1);
		assertTrue(app.moduleManager.hasModule(1002));
		assertEquals(R.drawable.ic_check_box_grey600_24dp, checkbox(1));

		type(activity, fragment.queryInput, "grammar");
		// The keyboard's search action runs the same search as the button.
		fragment.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertEquals(1, fragment.listView.getAdapter().getCount());
		assertEquals(R.drawable.ic_check_box_grey600_24dp, checkbox(0));

		shadowOf(fragment.listView).performItemClick(0);
		assertFalse(app.moduleManager.hasModule(1002));
		assertEquals(R.drawable.ic_check_box_outline_blank_grey600_24dp, checkbox(0));
	}

	@Test
	public void unreachableServerShowsTheStandardErrorAndTheScreenStaysUsable() {
		String url = app.configManager.config.SearchUrl;
		// Points the search at an address where the request fails; after the URL is restored, the
		// same query lists three results again.
		app.configManager.config.SearchUrl = "http://localhost:1/search";
		search("english");
		assertEquals(activity.getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
		app.configManager.config.SearchUrl = url;
		search("english");
		assertEquals(3, fragment.listView.getAdapter().getCount());
	}
}
