/*
 * Shows one centred text line as a channel-list category item and colours it by state. setPlaying,
 * focusEvent and setSelected all write the same text colour, so the last of them called decides
 * what is shown. setSelected also adds or clears a border background. setMarquee switches the text
 * between endless scrolling and end ellipsis.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.cylalor.tv.R;
import com.cylalor.tv.view.base.AlwaysMarqueeTextView;
import com.cylalor.tv.view.base.BaseChannelLinearLayout;

public class AssortItemView extends BaseChannelLinearLayout {

	private AlwaysMarqueeTextView sortTextView = null;

	private boolean tempPlaying = false;

	public AssortItemView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {

		this.setOrientation(VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		this.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams sortTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sortTextView = new AlwaysMarqueeTextView(context);
		sortTextView.setGravity(Gravity.CENTER);
		sortTextView.setLayoutParams(sortTextParams);
		sortTextView.setTextSize(changeTextSize(40));

		sortTextView.setTextColor(getColor(R.color.deep_text));

		addView(sortTextView);
	}

	public void setData(String txt) {
		sortTextView.setText(txt);
	}

	/**
	 * The flag is stored, and the text turns dark blue while playing and back to the default deep
	 * colour otherwise.
	 */
	public void setPlaying(boolean isPlaying) {
		tempPlaying = isPlaying;
		if (isPlaying) {
			sortTextView.setTextColor(getColor(R.color.dark_blue_text));
		} else {
			sortTextView.setTextColor(getColor(R.color.deep_text));
		}
	}

	public void setMarquee(boolean state) {
		if (state) {
			sortTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			sortTextView.setHorizontallyScrolling(true);
			// A repeat limit of -1 makes the marquee scroll forever.
			sortTextView.setMarqueeRepeatLimit(-1);
		} else {
			// Only the ellipsis is reset, so horizontal scrolling stays on from any earlier
			// marquee call.
			sortTextView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	@Override
	public void focusEvent(boolean state) {
		if (state) {
			sortTextView.setTextColor(getColor(R.color.dark_text));
		} else {
			sortTextView.setTextColor(getColor(R.color.deep_text));
		}
	}

	@Override
	public void clearAllSelected() {

	}

	@Override
	public void setSelected(boolean isSelected) {
		// A selected item gets light blue text and the border drawable, while deselecting removes
		// the background with resource 0 and uses dark text, not the deep default.
		if(isSelected){
			sortTextView.setTextColor(getColor(R.color.light_blue_text));
			this.setBackgroundResource(R.drawable.border_shape);
		}else{
			sortTextView.setTextColor(getColor(R.color.dark_text));
			this.setBackgroundResource(0);
		}
	}
	
	public String getText(){
		// The text is trimmed, so spaces at either end of the value given to setData are dropped.
		return sortTextView.getText().toString().trim();
	}
}
