/*
 * Builds a programme row in code as a RelativeLayout: time at the left, back-play icon at the
 * right and a marquee name between them. setData fills it from one ProgramItem and keeps that item
 * for getProgramItem. setPlaying, setSelected and focusEvent all recolour time and name together
 * through setTextColor, so whichever runs last decides the colour. setSelected also adds or
 * removes the border, and focusEvent swaps the icon drawable.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.base.AlwaysMarqueeTextView;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;

/**
 * A programme row: time, name and the back-play icon. The programme on air is shown in bold.
 */
public class ProgramItemView extends BaseChannelRelativeLayout {
	private TextView timeView = null;

	private AlwaysMarqueeTextView programNameView = null;

	private ImageView iv_back = null;

	private ProgramItem programItem = null;

	public ProgramItemView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		timeView = new TextView(context);
		// The fixed ids let the name be placed with RIGHT_OF and LEFT_OF; they only need to be
		// unique among this row's children.
		timeView.setId(30011);
		timeView.setSingleLine(true);
		timeView.setTextSize(changeTextSize(30));
		timeView.setTextColor(getColor(R.color.deep_text));
		LayoutParams time_params = new LayoutParams(changeWidth(160), LayoutParams.WRAP_CONTENT);
		time_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		time_params.addRule(RelativeLayout.CENTER_VERTICAL);
		timeView.setLayoutParams(time_params);
		addView(timeView);

		iv_back = new ImageView(context);
		iv_back.setId(30012);
		iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
		LayoutParams back_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		back_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		back_params.addRule(RelativeLayout.CENTER_VERTICAL);
		back_params.setMargins(0, 0, changeWidth(15), 0);
		iv_back.setLayoutParams(back_params);
		addView(iv_back);

		// Added last but placed by the ids above, so the name fills the space between time and
		// icon.
		programNameView = new AlwaysMarqueeTextView(context);
		programNameView.setTextSize(changeTextSize(34));
		programNameView.setTextColor(getColor(R.color.deep_text));
		LayoutParams name_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		name_params.addRule(RelativeLayout.RIGHT_OF, 30011);
		name_params.addRule(RelativeLayout.LEFT_OF, 30012);
		name_params.addRule(RelativeLayout.CENTER_VERTICAL);
		programNameView.setLayoutParams(name_params);
		addView(programNameView);
	}

	/**
	 * @param isShow whether the programme has started; only started programmes of a channel that
	 *            supports it (isSupport) show the back-play icon
	 * @param state whether the programme is on air
	 */
	public void setData(String content, String date, boolean isShow, boolean state, boolean isSupport,
			ProgramItem programItem) {
		this.programItem = programItem;
		programNameView.setText(content);
		timeView.setText(date);
		// Both texts turn bold for the programme on air and are reset to normal otherwise.
		programNameView.setTypeface(null, state ? Typeface.BOLD : Typeface.NORMAL);
		timeView.setTypeface(null, state ? Typeface.BOLD : Typeface.NORMAL);
		// INVISIBLE keeps the icon's space, so the name's width is the same whether or not the
		// icon shows.
		iv_back.setVisibility(isShow && isSupport ? View.VISIBLE : View.INVISIBLE);
	}

	public ProgramItem getProgramItem() {
		return programItem;
	}

	public void setPlaying(boolean isPlaying) {
		setTextColor(isPlaying ? R.color.dark_blue_text : R.color.deep_text);
	}

	public void setMarquee(boolean isMarquee) {
		programNameView.setMarquee(isMarquee);
	}

	@Override
	public void setSelected(boolean isSelected) {
		setTextColor(isSelected ? R.color.light_blue_text : R.color.dark_text);
		// Resource 0 removes the background, so deselecting drops the border.
		setBackgroundResource(isSelected ? R.drawable.border_shape : 0);
	}

	@Override
	public void focusEvent(boolean isFocus) {
		// Any focus change stops the name's marquee; only setMarquee starts it again.
		programNameView.setMarquee(false);
		setTextColor(isFocus ? R.color.dark_text : R.color.deep_text);
		changeIcon(isFocus);
	}

	public void changeIcon(boolean isFocus) {
		iv_back.setBackgroundResource(isFocus ? R.drawable.cs_back_focus : R.drawable.cs_back_unfocus);
	}

	@Override
	public void clearAllSelected() {
	}

	/**
	 * Takes a colour resource id, not a colour value, and applies it to both texts.
	 */
	private void setTextColor(int colorId) {
		timeView.setTextColor(getColor(colorId));
		programNameView.setTextColor(getColor(colorId));
	}
}
