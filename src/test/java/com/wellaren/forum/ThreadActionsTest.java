/*
 * Robolectric tests of a thread's long-press actions: editing the title, reporting, and counting a
 * reply. Each test builds the forum activity, fires the list's long-click listener directly and
 * taps the action by its text in the latest dialog. It then works with the dialog that action
 * opens. Results are checked in the row, through the forum manager, and in the server's recorded
 * reports.
 */
package com.wellaren.forum;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.myanmar.to.english.R;
import com.wellaren.AppTestBase;
import com.wellaren.activity.forum.ForumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThreadActionsTest extends AppTestBase {
	private ForumActivity activity;
	private ListView list;

	/** Signs in (when a user is given), long-presses the thread at this position and picks the action. */
	private Dialog longPress(String user, int position, String action) {
		if (user != null)
			app.forumManager.signIn(1, user, user + "-pass", false);
		activity = Robolectric.setupActivity(ForumActivity.class);
		idle();
		list = activity.findViewById(R.id.list);
		// The listener is called with no row view, and with the position passed as the id as well.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
		// The action's own dialog replaces the action list as the latest dialog.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the dialog's field and taps OK. */
	private void submit(Dialog dialog, String text) {
		type(activity, (EditText) dialog.findViewById(R.id.text), text);
		tap(dialog.getWindow().getDecorView(), "OK");
	}

	private String row(int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void editTitleOpensOnTheTitleKeepsABlankOneOpenAndSendsANewOne() {
		Dialog dialog = longPress("alice", 1, "Edit title");
		EditText field = dialog.findViewById(R.id.text);
		assertEquals("Grammar questions", field.getText().toString());
		// A title of only spaces counts as blank, so the dialog stays open with an error on the
		// field.
		submit(dialog, "   ");
		assertTrue(dialog.isShowing());
		assertEquals("Required", field.getError().toString());
		submit(dialog, "Grammar Q&A");
		assertFalse(dialog.isShowing());
		assertTrue(row(1).startsWith("Grammar Q&A\n"));
		assertEquals("Grammar Q&A", app.forumManager.getTopic(1, "t2").data.title);
	}

	@Test
	public void reportKeepsAnEmptyOneOpenAndSendsAReason() {
		Dialog dialog = longPress("bob", 0, "Report");
		submit(dialog, "");
		assertTrue(dialog.isShowing());
		submit(dialog, "spam");
		assertFalse(dialog.isShowing());
		assertEquals("Your report was sent", ShadowToast.getTextOfLatestToast());
		// The server records each report as the thread id, a colon and the reason.
		assertTrue(forum.reports.contains("t1: spam"));
	}

	@Test
	public void replyCountRisesOnTheServerAndInTheRowUnlessRefused() {
		longPress(null, 2, "Count a reply");
		assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
		int before = app.forumManager.getThreads(1).data.get(2).replyCount;
		longPress("bob", 2, "Count a reply");
		assertEquals(before + 1, app.forumManager.getThreads(1).data.get(2).replyCount);
		// The count reads "reply" when it is 1 and "replies" otherwise; the row then adds an
		// Updated line.
		assertEquals("New member introductions\n" + (before + 1) + (before == 0 ? " reply" : " replies") + "\nUpdated\n", row(2));
	}
}
