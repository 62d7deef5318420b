package com.cylalor.tv.view.base;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes drawn for a 1920x1080 screen to the real screen.
 */
public class DisplayManager {

	private static final int DESIGN_WIDTH = 1920;
	private static final int DESIGN_HEIGHT = 1080;
	private static DisplayManager instance = new DisplayManager();

	private int screenWidth = DESIGN_WIDTH;
	private int screenHeight = DESIGN_HEIGHT;
	private float scaledDensity = 1;

	private DisplayManager() {
	}

	public static DisplayManager GetInstance() {
		return instance;
	}

	/**
	 * Until this runs, the screen size equals the design size and the density is 1, so every
	 * change*Size call returns its input unchanged.
	 */
	public void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		scaledDensity = metrics.scaledDensity;
	}

	public int changeWidthSize(int w) {
		// Integer math: multiplies before it divides, so 100 on a 1280-wide screen gives 100 *
		// 1280 / 1920 = 66, truncated toward zero.
		return w * screenWidth / DESIGN_WIDTH;
	}

	public int changeHeightSize(int h) {
		return h * screenHeight / DESIGN_HEIGHT;
	}

	/**
	 * A text size drawn in pixels for 1920x1080, in the sp that TextView.setTextSize takes.
	 */
	public int changeTextSize(int size) {
		// size * screenWidth is an int product, divided by a float. Example: 30 px on a 1280-wide
		// screen with scaledDensity 2 gives 38400 / 3840 = 10 sp.
		return Math.round(size * screenWidth / (DESIGN_WIDTH * scaledDensity));
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
}
