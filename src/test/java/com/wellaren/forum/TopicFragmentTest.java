/*
 * Robolectric tests of the moderation and subscription items in a topic's options menu. open signs
 * in, builds the forum activity and taps a thread row so that a TopicFragment fills the content
 * frame. select clicks a menu item and returns the resulting toast, and title reads an item from
 * the menu as it shows now. Each flag is checked in the fragment's topicState, in the menu title
 * and on the server.
 */
package com.wellaren.forum;

import android.widget.ListView;

import com.myanmar.to.english.R;
import com.wellaren.AppTestBase;
import com.wellaren.activity.forum.ForumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicFragmentTest extends AppTestBase {
	private ForumActivity activity;

	/** Signs in (when a user is given) and opens the thread at this position of the list. */
	private TopicFragment open(String user, int position) {
		if (user != null)
			app.forumManager.signIn(1, user, user + "-pass", false);
		activity = Robolectric.setupActivity(ForumActivity.class);
		idle();
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(position);
		idle();
		return (TopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	private String select(int item) {
		shadowOf(activity).clickMenuItem(item);
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private String title(int item) {
		return menu(activity).findItem(item).getTitle().toString();
	}

	@Test
	public void moderatorFlipsEachFlagAndTheMenuThenOffersTheOpposite() {
		// Each flag item is titled for the opposite of the current state, so a sticky topic offers
		// Unsticky.
		TopicFragment topic = open("alice", 1);
		assertTrue(topic.topicState.sticky);
		assertEquals("Unsticky", title(R.id.menu_sticky));
		assertEquals("The topic is no longer sticky", select(R.id.menu_sticky));
		assertEquals("Sticky", title(R.id.menu_sticky));
		assertEquals("The topic is locked", select(R.id.menu_lock));
		assertEquals("Unlock", title(R.id.menu_lock));
		assertEquals("The topic is no longer approved", select(R.id.menu_approve));
		assertEquals("Approve", title(R.id.menu_approve));
		assertTrue(app.forumManager.getTopic(1, "t2").data.locked);
		assertFalse(app.forumManager.getTopic(1, "t2").data.sticky);
		assertFalse(app.forumManager.getTopic(1, "t2").data.approved);
	}

	@Test
	public void deleteAndUndeleteLeaveTheTopicForTheList() {
		open("alice", 2);
		assertEquals("The topic is deleted", select(R.id.menu_delete));
		// Deleting closes the topic back to the thread list; reopening the deleted topic offers
		// Undelete.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof ForumThreadFragment);
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(2);
		idle();
		assertEquals("Undelete", title(R.id.menu_delete));
		assertEquals("The topic is restored", select(R.id.menu_delete));
		assertFalse(app.forumManager.getTopic(1, "t3").data.deleted);
	}

	@Test
	public void subscribeAndUnsubscribeReachTheServer() {
		TopicFragment topic = open("bob", 0);
		select(R.id.menu_subscribe);
		assertTrue(topic.topicState.subscribed && app.forumManager.getTopic(1, "t1").data.subscribed);
		assertEquals("Unsubscribe", title(R.id.menu_subscribe));
		select(R.id.menu_subscribe);
		assertFalse(topic.topicState.subscribed || app.forumManager.getTopic(1, "t1").data.subscribed);
	}

	@Test
	public void refusedRequestsShowTheServersMessageAndKeepTheServersFlags() {
		TopicFragment topic = open(null, 0);
		// Without a sign-in the server refuses, and the fragment keeps its flag and menu title.
		assertEquals("Please sign in first", select(R.id.menu_subscribe));
		assertFalse(topic.topicState.subscribed);
		assertEquals("Subscribe", title(R.id.menu_subscribe));
		assertEquals("Please sign in first", select(R.id.menu_approve));
		assertTrue(topic.topicState.approved);

		// A signed-in member is refused moderation with the server's own message, and the flag
		// stays off.
		topic = open("bob", 0);
		assertEquals("Only moderators may do that", select(R.id.menu_lock));
		assertFalse(topic.topicState.locked);
	}
}
