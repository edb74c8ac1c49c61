package com.wellaren.event;

/** Posted on the event bus when an activity gets a result, for the fragment that asked for it. */
public final class ActivityResultEvent {
	public final int requestCode;
	public final int resultCode;

	public ActivityResultEvent(int requestCode, int resultCode) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
	}
}
