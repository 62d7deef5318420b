/*
 * Builds a channel-list row in code: a top row holding the channel name, with optional shift, back
 * and HD badges on its right, and below it a line for what is currently playing. setData fills in
 * the name, places the badges and records the channel id. The other public methods only recolour
 * text, swap badge drawables or change ellipsizing. setPlaying, setSelected and focusEvent all
 * write the text colour, so whichever of them runs last decides the colour shown.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylalor.tv.R;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.view.base.AlwaysMarqueeTextView;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;
import com.cylalor.tv.view.base.DisplayManager;

@SuppressWarnings("deprecation")
public class ChannelItemView extends BaseChannelRelativeLayout {
	/**
	 * Left-hand title line of the top row; init fixes its width so the badges have room on the
	 * right.
	 */
	private AlwaysMarqueeTextView channelNameView = null;

	private AlwaysMarqueeTextView currentPlayView = null;

	/**
	 * Channel id of the last non-null item passed to setData; null until then.
	 */
	private String cid = null;

	private ImageView iv_shift = null;
	private ImageView iv_back = null;
	private ImageView iv_hd = null;

	public ChannelItemView(Context context) {
		super(context);
		init(context);
	}

	@SuppressWarnings("deprecation")
	protected void init(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Top row container; currentPlayView is placed BELOW its id 200010, so the two ids must
		// stay in step.
		RelativeLayout top_rl = new RelativeLayout(context);
		top_rl.setId(200010);
		LayoutParams top_params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		top_rl.setLayoutParams(top_params);
		top_rl.setPadding(changeWidth(15), 0, changeWidth(15), 0);
		// Row width budget is three sevenths of the screen. For example, a 1920-pixel screen gives
		// 5760 / 7 = 822 in integer math, and the name then gets 3 * 822 / 7 = 352 pixels less the
		// scaled 75.
		int width = DisplayManager.GetInstance().getScreenWidth() * 3 / 7;
		channelNameView = new AlwaysMarqueeTextView(context);
		channelNameView.setId(20001);
		LayoutParams params1 = new LayoutParams(3 * width / 7
				- changeWidth(75), LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		channelNameView.setTextSize(changeTextSize(40));
		channelNameView.setTextColor(getColor(R.color.deep_text));
		channelNameView.setLayoutParams(params1);
		channelNameView.setSingleLine(true);
		channelNameView.setEllipsize(TruncateAt.END);
		top_rl.addView(channelNameView);

		//shift
		iv_shift = new ImageView(context);
		iv_shift.setId(2000201);
		iv_shift.setVisibility(View.GONE);
		iv_shift.setBackgroundResource(R.drawable.cs_shift_unfocus);
		LayoutParams shift_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shift_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shift_params.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_shift.setLayoutParams(shift_params);
		top_rl.addView(iv_shift);
		
		iv_back = new ImageView(context);
		iv_back.setId(20002);
		iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
		LayoutParams back_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The initial chain from right to left is shift, back, HD; setData replaces these params
		// for each item.
		back_params.addRule(RelativeLayout.LEFT_OF, 2000201);
		back_params.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_back.setLayoutParams(back_params);
		top_rl.addView(iv_back);

		
		iv_hd = new ImageView(context);
		iv_hd.setId(20003);
		iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
		LayoutParams hd_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv_hd.setLayoutParams(hd_params);
		hd_params.setMargins(0, 0, changeWidth(5), 0);
		hd_params.addRule(RelativeLayout.CENTER_VERTICAL);
		hd_params.addRule(RelativeLayout.LEFT_OF,20002);
		top_rl.addView(iv_hd);
		addView(top_rl);

		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		currentPlayView = new AlwaysMarqueeTextView(context);
		currentPlayView.setId(20004);
		currentPlayView.setTextSize(changeTextSize(28));
		currentPlayView.setTextColor(getColor(R.color.deep_text));
		currentPlayView.setLayoutParams(params2);
		params2.addRule(RelativeLayout.BELOW, 200010);
		currentPlayView.setPadding(changeWidth(15), 0, changeWidth(15), 0);
		currentPlayView.setSingleLine(true);
		currentPlayView.setEllipsize(TruncateAt.END);
		addView(currentPlayView);
	}

	/**
	 * A null item leaves the row untouched. Each badge gets freshly built params rather than extra
	 * rules on the old ones, so a reused row does not keep anchors from a previous item.
	 */
	public void setData(ChannelItem channel_item) {
		if (channel_item != null) {
			channelNameView.setText(channel_item.getTitle());
			// Back must be decided before HD, because HD placement reads the back visibility that
			// this block has just set.
			if ("1".equals(channel_item.getBackEnable())) {
				iv_back.setVisibility(View.VISIBLE);
				LayoutParams back_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// With shift hidden, back takes the right edge itself; otherwise it sits 5 scaled
				// units left of shift.
				if(iv_shift.getVisibility() != View.VISIBLE){
				back_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				back_params.addRule(RelativeLayout.CENTER_VERTICAL);
				}else{
					back_params.setMargins(0, 0, changeWidth(5), 0);
					back_params.addRule(RelativeLayout.LEFT_OF, 2000201);
					back_params.addRule(RelativeLayout.CENTER_VERTICAL);
				
				}
				iv_back.setLayoutParams(back_params);
			} else {
				iv_back.setVisibility(View.GONE);
			}
			if ("1".equals(channel_item.getHasHD())) {
				iv_hd.setVisibility(View.VISIBLE);
				LayoutParams hd_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				// HD goes left of back when back shows; otherwise it falls through to the same
				// right-edge or left-of-shift choice that back uses.
				if(iv_back.getVisibility()==View.VISIBLE){
					hd_params.setMargins(0, 0, changeWidth(5), 0);
					hd_params.addRule(RelativeLayout.CENTER_VERTICAL);
					hd_params.addRule(RelativeLayout.LEFT_OF,20002);
				}else{
				
				if(iv_shift.getVisibility() != View.VISIBLE){
					hd_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					hd_params.addRule(RelativeLayout.CENTER_VERTICAL);
					}else{
						hd_params.setMargins(0, 0, changeWidth(5), 0);
						hd_params.addRule(RelativeLayout.LEFT_OF, 2000201);
						hd_params.addRule(RelativeLayout.CENTER_VERTICAL);
					
					}
				}
				iv_hd.setLayoutParams(hd_params);
			} else {
				iv_hd.setVisibility(View.GONE);
			}
			// Stored last, after the badges are placed, and only for a non-null item.
			cid = channel_item.getChannelId();
		}
	}

	public void setContent(String content) {
		currentPlayView.setText(content);
	}

	public void setPlaying(boolean isPlaying) {
		if (isPlaying) {
			channelNameView.setTextColor(getColor(R.color.dark_blue_text));
			currentPlayView.setTextColor(getColor(R.color.dark_blue_text));
		} else {
			channelNameView.setTextColor(getColor(R.color.deep_text));
			currentPlayView.setTextColor(getColor(R.color.deep_text));
		}
	}

	/**
	 * 接口，滑动效果
	 */
	public void setMarquee(boolean isMarquee) {

		// A repeat limit of -1 makes the TextView marquee repeat without end.
		if (isMarquee) {
			channelNameView.setEllipsize(TruncateAt.MARQUEE);
			channelNameView.setHorizontallyScrolling(true);
			channelNameView.setMarqueeRepeatLimit(-1);
			currentPlayView.setEllipsize(TruncateAt.MARQUEE);
			currentPlayView.setHorizontallyScrolling(true);
			currentPlayView.setMarqueeRepeatLimit(-1);
			// 设置跑马灯效果

		} else {
			// Only the ellipsize mode is restored here; the repeat limit and horizontal scrolling
			// set above stay on the views.
			channelNameView.setEllipsize(TruncateAt.END);
			currentPlayView.setEllipsize(TruncateAt.END);
			// 去除跑马灯效果
		}
	}

	/***
	 * 接口，选中效果
	 */
	public void setSelected(boolean isSelected) {
		// Besides the text colour, selection draws the border shape behind the whole row; resource
		// 0 clears that background.
		if (isSelected) {
			channelNameView.setTextColor(getColor(R.color.light_blue_text));
			currentPlayView.setTextColor(getColor(R.color.light_blue_text));
			setBackgroundResource(R.drawable.border_shape);
		} else {
			channelNameView.setTextColor(getColor(R.color.dark_text));
			currentPlayView.setTextColor(getColor(R.color.dark_text));
			setBackgroundResource(0);
		}
	}

	@Override
	public void clearAllSelected() {
	}

	/**
	 * 接口，获得焦点的监听事件
	 */
	@Override
	public void focusEvent(boolean isFocus) {
		// Ellipsizing is reset to END on every focus change, so any marquee started by setMarquee
		// stops here and must be started again after this call if wanted.
		channelNameView.setEllipsize(TruncateAt.END);
		currentPlayView.setEllipsize(TruncateAt.END);
		if (isFocus) {
			channelNameView.setTextColor(getColor(R.color.dark_text));
			currentPlayView.setTextColor(getColor(R.color.dark_text));
			iv_shift.setBackgroundResource(R.drawable.cs_shift_focus);
			iv_back.setBackgroundResource(R.drawable.cs_back_focus);
			iv_hd.setBackgroundResource(R.drawable.cs_hd_focus);
		} else {
			channelNameView.setTextColor(getColor(R.color.deep_text));
			currentPlayView.setTextColor(getColor(R.color.deep_text));
			iv_shift.setBackgroundResource(R.drawable.cs_shift_unfocus);
			iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
			iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
		}
	}
	
	/**
	 * Same badge drawable swap as focusEvent, but it leaves the text colour and ellipsizing as
	 * they are.
	 */
	public void changeIcon(boolean isFocus) {
		if(isFocus){
			iv_shift.setBackgroundResource(R.drawable.cs_shift_focus);
			iv_back.setBackgroundResource(R.drawable.cs_back_focus);
			iv_hd.setBackgroundResource(R.drawable.cs_hd_focus);
		}else{
			iv_shift.setBackgroundResource(R.drawable.cs_shift_unfocus);
			iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
			iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
		}
	}

	public String getCid() {
		return cid;
	}

	public AlwaysMarqueeTextView getChannelNameView() {
		return channelNameView;
	}

	/**
	 * Replaces only the field: the view added in init stays in the layout, while later text and
	 * colour calls act on the new object.
	 */
	public void setChannelNameView(AlwaysMarqueeTextView channelNameView) {
		this.channelNameView = channelNameView;
	}

	public AlwaysMarqueeTextView getCurrentPlayView() {
		return currentPlayView;
	}

	public void setCurrentPlayView(AlwaysMarqueeTextView currentPlayView) {
		this.currentPlayView = currentPlayView;
	}
	
}
