package com.cylalor.tv.view.base;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The display timer of TimerLinearLayout and TimerRelativeLayout: runs the time-out off the UI
 * thread once the interval has passed since the last start.
 */
class DisplayTimer {

	private final Runnable timeOut;
	private Timer timer = null;

	DisplayTimer(Runnable timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * Each start drops the pending time-out, so only the latest start can fire. Timer.schedule
	 * throws on a negative interval.
	 */
	synchronized void start(long interval) {
		cancel();
		// A fresh Timer on every start, because a cancelled Timer can never schedule again.
		final Timer started = new Timer();
		timer = started;
		started.schedule(new TimerTask() {
			@Override
			public void run() {
				// A start or cancel since this timer was started wins, even when it fired already.
				synchronized (DisplayTimer.this) {
					if (timer == started) {
						timeOut.run();
					}
				}
				// One task per timer: its thread ends here.
				started.cancel();
			}
		}, interval);
	}

	/**
	 * Also called from start while the lock is held. Calling it with no timer running does
	 * nothing.
	 */
	synchronized void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
