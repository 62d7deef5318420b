/*
 * Declares playback callbacks: pause, resume or seek to a time, back to live, and timeout.
 */
package com.cylalor.tv.view;

public interface IBackPlayListenner {
	public void onPause();

	public void onResume(long seekTime);

	public void onBackToLive();

	public void seekTo(long seekTime);

	public void onTimeOut();
}
