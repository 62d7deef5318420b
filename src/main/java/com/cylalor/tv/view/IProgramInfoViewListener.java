/*
 * Declares a single timeout callback for its implementer to handle.
 */
package com.cylalor.tv.view;

public interface IProgramInfoViewListener {
	public void onTimeOut();
}
