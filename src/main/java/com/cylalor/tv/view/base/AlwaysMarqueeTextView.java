/*
 * Single-line text view whose every constructor starts it ellipsized at the end; setMarquee
 * switches to endless scrolling instead.
 */
package com.cylalor.tv.view.base;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯的View
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine(true);
		setMarquee(false);
	}

	public void setMarquee(boolean isMarquee) {
		if (isMarquee) {
			setHorizontallyScrolling(true);
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A limit of -1 makes the marquee repeat forever.
			setMarqueeRepeatLimit(-1);
		} else {
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	/**
	 * Always reporting focus lets the marquee keep scrolling when the view lacks real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
	
	public void setBold()
	{
		TextPaint tp = this.getPaint();
		// Changes this view's own paint, so later text draws bold.
		tp.setFakeBoldText(true);
	}
}
