package com.cylalor.tv.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that hides itself through timeOut() TIME_INTERVAL ms after it was shown or its
 * display timer was last started. timeOut() runs off the UI thread.
 */
public abstract class TimerLinearLayout extends LinearLayout {

	/**
	 * Read on each start, so a change affects only the next start.
	 */
	protected int TIME_INTERVAL = 5000;
	private final DisplayTimer displayTimer = new DisplayTimer(this::timeOut);

	public TimerLinearLayout(Context context) {
		super(context);
	}

	public TimerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setVisibility(int visibility) {
		// Every VISIBLE call restarts the countdown, even when the layout is already visible.
		// Other values leave a running timer as it is.
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			startDisplayTimer();
		}
	}

	public void startDisplayTimer() {
		displayTimer.start(TIME_INTERVAL);
	}

	public void cancelDisplayTimer() {
		displayTimer.cancel();
	}

	/**
	 * Called on a Timer thread, so any view change has to be posted to the UI thread.
	 */
	protected abstract void timeOut();
}
