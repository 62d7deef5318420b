/*
 * Builds and runs the two-column settings menu shown over the player: a left list of three
 * categories and a right list with a title and two choices for the chosen category. init builds
 * the left column and then the right column, which is placed to its right, and both share colour
 * lists, an item height and the two listeners. Focus changes rewrite the right column for the
 * focused category and swap which column is drawn light, and the field parentIndex records the
 * active category. Clicks on the right items change player settings or local settings, and each
 * change is sent to PageActionReport. A timer from TimerRelativeLayout hides the menu, and a popup
 * hosts the fault-detection view.
 */
package com.cylalor.tv.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ResourceManager;
import com.cylalor.tv.report.PageActionReport;
import com.cylalor.tv.report.PageActionReport.Action;
import com.cylalor.tv.report.PageActionReport.FocusType;
import com.cylalor.tv.report.PageActionReport.ModuleType;
import com.cylalor.tv.report.PageActionReport.PageType;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.TimerRelativeLayout;
import com.cylalor.tv.view.base.ViewConst;

public class TVMenuView extends TimerRelativeLayout {
	/**
	 * Negative design-unit left margin for the right column, so that it starts 20 units (before
	 * scaling) inside the left column's area, over the divider image.
	 */
	private static final int LEFT_MENU_MARGIN = -20;
	/**
	 * Fixed view ids used as RelativeLayout anchors; the right column is placed RIGHT_OF
	 * PARENT_LAY_ID, and the title background sits LEFT_OF PARENT_LINE_IMG_ID.
	 */
	private static final int PARENT_LAY_ID = 0x1101;
	private static final int SUBLAY_ID = 0x1102;
	private static final int PARENT_LINE_IMG_ID = 0x1103;
	private static final int SUB_TITLE_TEXTVIEW_ID = 0x1011;
	private static final int SUB_ITEM_TEXTVIEW_ID = 0x1001;

	private Context mContext = null;
	/**
	 * Stays false until setInitFinish(true); while false, the focus listener makes no colour or
	 * text changes and toggle does nothing.
	 */
	private boolean isFinishInit = false;

	// 选择列表,默认选择第一项
	private int parentIndex = 0;
	// 父菜单焦点移动的item的高度
	private int itemHeight = 0;
	/**
	 * "1" means the second ratio item is marked selected; any other value marks the first. The
	 * value is loaded from ResourceManager in init and saved back on each ratio click.
	 */
	private String useRatio_4_3 = null;

	/**
	 * Set only by the (Activity, PlayerView) constructor; timeOut, the click handlers, toggle and
	 * the detect popup dereference mActivity and mPlayerView, so the other constructors leave the
	 * view unusable for those paths.
	 */
	private Activity mActivity = null;
	private PlayerView mPlayerView = null;

	private RelativeLayout mParentLayout;
	private RelativeLayout mSubLayout;

	/**
	 * The length of this array sizes mParentTextViews and sets how many left items are built, each
	 * given id 2 + index.
	 */
	private static final String[] items_str = { "播放模式", "画面比例", "其他设置" };
	private TextView[] mParentTextViews = new TextView[items_str.length];
	/**
	 * Index 0 is the right column's title; indexes 1 and 2 are the two selectable items.
	 */
	private TextView[] mSubTextViews = new TextView[3];
	/**
	 * Only indexes 1 and 2 are ever filled; each is the status icon beside the matching item in
	 * mSubTextViews.
	 */
	private ImageView[] mSubImgViews = new ImageView[3];
	private PopupWindow mDetectViewPopuWindow = null;
	private DetectView mDetectView = null;
	/**
	 * Rows holding an item and its icon; index 0 is left unset because the loop in initSubView
	 * starts at 1.
	 */
	private LinearLayout[] mSubItemLayout;

	private TextView parentTitle_tv;
	private ImageView parentTitleBackImage;
	private ImageView subTitleBackImage;
	private String mVersion = null;
	private MyClickListener myClickListener = null;
	private MyFocusChangeListener myFocusChangeListener = null;

	/**
	 * csl_light is applied to the column that is active and csl_deep to the other; both are loaded
	 * in init before either column is built, because the builders read them.
	 */
	private ColorStateList csl_light = null;
	private ColorStateList csl_deep = null;
	private TextView version_tv = null;

	/**
	 * Sizes in design units; every use passes them through changeWidth, so they are scaled to the
	 * screen by DisplayManager.
	 */
	private int mParentLayoutWidth = 260;
	private int mParentTextViewWidth = 200;
	/**
	 * Left margin that centres each left item between the column's left edge and the divider;
	 * computed in initParentView.
	 */
	private int mParentTextViewMargin;
	private int mSubLayoutWidth = 300;

	/**
	 * 直接构造函数
	 * 
	 * @param context
	 */
	public TVMenuView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The constructor the player uses; init runs first, so the activity and player are still null
	 * while the views are built, which is harmless because nothing in init touches them.
	 */
	public TVMenuView(Activity activity, PlayerView playerView) {
		super(activity);
		init(getContext());
		this.mActivity = activity;
		this.mPlayerView = playerView;
	}

	/**
	 * 布局文件调用
	 * 
	 * @param context
	 * @param attrs
	 */
	public TVMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 布局文件调用
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TVMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		// The saved scale choice is read before any view exists, so changeSubFocusColor shows the
		// stored ratio on the first focus.
		useRatio_4_3 = ResourceManager.GetInstance().getResourceScale();

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		mContext = context;

		// The menu fills its parent; each column's own width comes from changeWidth below.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		Point outSize = new Point();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		display.getSize(outSize);

		LogUtil.i("TVMenuView--->init--->outSize.y::" + outSize.y);
		// One item is 1/7.5 of the screen height; for example, a display 1080 pixels tall gives
		// 1080 / 7.5 = 144 pixels per left or right item.
		itemHeight = (int) (outSize.y / 7.5);

		csl_light = mContext.getResources().getColorStateList(
				R.drawable.cs_menu_focus_textview_text_selector);
		csl_deep = mContext.getResources().getColorStateList(
				R.drawable.cs_menu_nofocus_textview_text_selector);

		myClickListener = new MyClickListener();
		myFocusChangeListener = new MyFocusChangeListener();

		// Allocated before initSubView runs, since that method fills indexes 1 and 2 of this
		// array.
		mSubItemLayout = new LinearLayout[3];
		// The left column is added first; the right column's RIGHT_OF rule names PARENT_LAY_ID.
		addView(initParentView(context));
		addView(initSubView(context));

		setBackgroundResource(R.drawable.cs_channel_left_bg);
	}

	/**
	 * 初始化左侧菜单
	 * 
	 * @return
	 */
	private View initParentView(Context context) {

		mParentLayout = new RelativeLayout(context);
		// Fully transparent, so the menu's own background shows through the left column.
		mParentLayout.setBackgroundColor(Color.parseColor("#00000000"));
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				changeWidth(mParentLayoutWidth), LayoutParams.FILL_PARENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mParentLayout.setLayoutParams(lp2);
		mParentLayout.setId(PARENT_LAY_ID);

		ImageView line_imgview = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				changeWidth(20), LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		line_imgview.setLayoutParams(lp);
		line_imgview.setBackgroundResource(R.drawable.cs_right_divide);

		line_imgview.setId(PARENT_LINE_IMG_ID);
		int line_imgview_width = changeWidth(20);
		mParentLayout.addView(line_imgview);

		parentTitleBackImage = new ImageView(context);
		parentTitleBackImage
				.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_light);
		RelativeLayout.LayoutParams titleBackParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		titleBackParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// LEFT_OF the divider keeps the title background from covering the divider image on the
		// right edge.
		titleBackParams.addRule(RelativeLayout.LEFT_OF, PARENT_LINE_IMG_ID);
		parentTitleBackImage.setLayoutParams(titleBackParams);
		mParentLayout.addView(parentTitleBackImage);

		parentTitle_tv = new TextView(context);
		parentTitle_tv.setText("菜单");
		parentTitle_tv.setTextSize(changeTextSize(35));
		parentTitle_tv.setTextColor(csl_light);
		parentTitle_tv.setGravity(Gravity.LEFT);
		RelativeLayout.LayoutParams parentTitle_params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// A negative top margin, scaled by changeHeight, lifts the title slightly above the
		// column's top.
		parentTitle_params.setMargins(changeWidth(30), changeHeight(-15), 0, 0);
		parentTitle_tv.setLayoutParams(parentTitle_params);
		parentTitle_tv
				.setBackgroundResource(R.drawable.cs_channel_focus_off);
		// Id 1 is the anchor for the first left item, whose rule is BELOW i + 1 with i = 0.
		parentTitle_tv.setId(1);

		version_tv = new TextView(context);
		version_tv.setText("版本号：加载中");
		version_tv.setTextSize(changeTextSize(30));
		version_tv.setTextColor(this.getResources().getColor(R.color.dark_text));
		version_tv.setGravity(Gravity.CENTER_VERTICAL);
		version_tv.setBackgroundResource(R.drawable.cs_channel_focus_off);
		RelativeLayout.LayoutParams version_tv_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		version_tv_params.setMargins(changeWidth(20), 0, 0, 0);
		version_tv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		version_tv.setLayoutParams(version_tv_params);

		mParentLayout.addView(parentTitle_tv);
		mParentLayout.addView(version_tv);

		int size = items_str.length;

		// Leftover width after the item and the divider, split evenly; if changeWidth returned its
		// argument unchanged, this would be (60 - 20) / 2 = 20.
		mParentTextViewMargin = (changeWidth(mParentLayoutWidth
				- mParentTextViewWidth) - line_imgview_width) / 2;

		Log.d("--------------", "mParentTextViewMargin" + mParentTextViewMargin);

		for (int i = 0; i < size; i++) {
			mParentTextViews[i] = new TextView(context);
			mParentTextViews[i].setText(items_str[i]);
			mParentTextViews[i].setTextSize(changeTextSize(40));
			mParentTextViews[i].setTextColor(csl_light);
			mParentTextViews[i].setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					changeWidth(mParentTextViewWidth), itemHeight);

			// The items form a chain: item 0 below the title (id 1), item 1 below item 0 (id 2),
			// and item 2 below item 1 (id 3).
			params.addRule(RelativeLayout.BELOW, i + 1);
			params.setMargins(mParentTextViewMargin, 0, 0, 0);

			mParentTextViews[i].setLayoutParams(params);
			mParentTextViews[i]
					.setBackgroundResource(R.drawable.cs_menu_textview_bg_selector);
			mParentLayout.addView(mParentTextViews[i]);

			mParentTextViews[i].setFocusable(true);
			// Ids 2, 3 and 4 are the case labels in MyFocusChangeListener and the targets that
			// setSubTextViewFocu computes as 2 + parentIndex.
			mParentTextViews[i].setId(2 + i);

			mParentTextViews[i].setFocusableInTouchMode(true);
			mParentTextViews[i].setOnFocusChangeListener(myFocusChangeListener);
			// 设置向右的方向
			if (i == 0) {
				// No view has the id 258 (0x102), so focus moving right from the first item falls
				// back to the nearest focusable view on the right, the first sub item, which the
				// other items name as SUB_ITEM_TEXTVIEW_ID + 1.
				mParentTextViews[i].setNextFocusRightId(258);
			} else {
				mParentTextViews[i]
						.setNextFocusRightId(SUB_ITEM_TEXTVIEW_ID + 1);
			}
		}
		// Gives the first category focus while the menu is being built; isFinishInit is still
		// false, so the listener makes no colour or text changes for this focus.
		mParentTextViews[0].requestFocus();
		mParentTextViews[0].requestFocusFromTouch();
		return mParentLayout;
	}

	/**
	 * 初始化右侧菜单
	 * 
	 * @return
	 */
	private View initSubView(Context context) {

		mSubLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams subLayoutParams = new RelativeLayout.LayoutParams(
				changeWidth(mSubLayoutWidth), LayoutParams.FILL_PARENT);
		mSubLayout.setId(SUBLAY_ID);
		// The right column sits after the left column, and the negative margin below moves it back
		// left over the divider.
		subLayoutParams.addRule(RelativeLayout.RIGHT_OF, PARENT_LAY_ID);
		subLayoutParams.setMargins(changeWidth(LEFT_MENU_MARGIN), 0, 0, 0);
		mSubLayout.setLayoutParams(subLayoutParams);

		mSubTextViews[0] = new TextView(context);
		mSubTextViews[0].setTextSize(changeTextSize(35));
		mSubTextViews[0].setTextColor(this.getResources().getColor(R.color.white));
		mSubTextViews[0].setGravity(Gravity.CENTER);
		LayoutParams suntv_param = new RelativeLayout.LayoutParams(
				changeWidth(mParentTextViewWidth - 10),
				LayoutParams.WRAP_CONTENT);
		suntv_param.setMargins(changeWidth(30), changeHeight(-15), 0, 0);
		mSubTextViews[0].setLayoutParams(suntv_param);
		mSubTextViews[0]
				.setBackgroundResource(R.drawable.cs_channel_focus_off);
		// The title's id is the anchor for the first item row, which uses BELOW and ALIGN_LEFT on
		// SUB_TITLE_TEXTVIEW_ID + 0.
		mSubTextViews[0].setId(SUB_TITLE_TEXTVIEW_ID);
		mSubLayout.addView(mSubTextViews[0]);

		subTitleBackImage = new ImageView(context);
		subTitleBackImage.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_light);
		RelativeLayout.LayoutParams subTitleBackParams = new RelativeLayout.LayoutParams(
				changeWidth(mSubLayoutWidth), LayoutParams.WRAP_CONTENT);
		subTitleBackParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		subTitleBackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		subTitleBackParams.setMargins(changeWidth(2), 0, 0, 0);
		subTitleBackImage.setLayoutParams(subTitleBackParams);
		mSubLayout.addView(subTitleBackImage);

		// Builds the two selectable rows at indexes 1 and 2, so the arrays of size 3 keep index 0
		// for the title or leave it empty.
		for (int i = 1; i < 3; i++) {
			mSubItemLayout[i] = new LinearLayout(mContext);
			LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, itemHeight);
			// For i = 1 the row anchors to the title (0x1011); for i = 2 it anchors to row 1,
			// whose id below is 0x1012.
			lp.addRule(RelativeLayout.BELOW, SUB_TITLE_TEXTVIEW_ID + i - 1);
			lp.addRule(RelativeLayout.ALIGN_LEFT, SUB_TITLE_TEXTVIEW_ID + i - 1);
			mSubItemLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			mSubItemLayout[i].setLayoutParams(lp);
			mSubItemLayout[i].setId(SUB_TITLE_TEXTVIEW_ID + i);

			mSubTextViews[i] = new TextView(context);
			mSubTextViews[i].setTextSize(changeTextSize(40));
			mSubTextViews[i].setTextColor(csl_deep);
			mSubTextViews[i].setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					changeWidth(mParentTextViewWidth), itemHeight);

			mSubTextViews[i].setLayoutParams(params);
			mSubTextViews[i]
					.setBackgroundResource(R.drawable.cs_menu_textview_bg_selector);
			mSubItemLayout[i].addView(mSubTextViews[i]);
			mSubTextViews[i].setFocusable(true);
			mSubTextViews[i].setFocusableInTouchMode(true);
			// Item ids are SUB_ITEM_TEXTVIEW_ID + 1 and + 2, which the click and focus listeners
			// switch on.
			mSubTextViews[i].setId(SUB_ITEM_TEXTVIEW_ID + i);
			mSubTextViews[i].setOnClickListener(myClickListener);
			// 为子菜单设置焦点变化的监听
			mSubTextViews[i].setOnFocusChangeListener(myFocusChangeListener);

			LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imgViewParams.setMargins(changeWidth(20), 0, 0, 0);
			imgViewParams.gravity = Gravity.CENTER_VERTICAL;
			mSubImgViews[i] = new ImageView(context);
			mSubImgViews[i].setLayoutParams(imgViewParams);
			mSubItemLayout[i].addView(mSubImgViews[i]);
			mSubLayout.addView(mSubItemLayout[i]);
		}

		// Up from the first item goes to the second, and down from the second goes to the first,
		// so vertical focus wraps inside the right column.
		mSubTextViews[1].setNextFocusUpId(SUB_ITEM_TEXTVIEW_ID + 2);
		mSubTextViews[2].setNextFocusDownId(SUB_ITEM_TEXTVIEW_ID + 1);
		// parentIndex is 0 here, so left from either item points at id 2, the first category.
		setSubTextViewFocu();

		return mSubLayout;
	}

	/**
	 * 设置子菜单TextView的文本内容
	 * 
	 * @param isIcon
	 *            是否包含开机启动图标
	 * 
	 * @param texts
	 */
	private void setSubViewText(boolean isIcon, String... texts) {

		// texts[0] goes to the title and texts[1] and texts[2] to the items, so callers pass at
		// most three strings; with isIcon, the first item also shows the dark autostart icon, off
		// when the stored value is "0" and on for any other value.
		for (int i = 0; i < texts.length; i++) {
			// 对开机自启 图标的设置处理
			if (i == 1 && isIcon) {
				String autostart_value = LocalManager.GetInstance().getLocal("autostart", "0");
				if ("0".equals(autostart_value)) {
					mSubImgViews[i].setImageResource(R.drawable.auto_start_button_off_dark);
				} else {
					mSubImgViews[i].setImageResource(R.drawable.auto_start_button_on_dark);
				}
			}
			mSubTextViews[i].setText(texts[i]);
		}

	}

	/**
	 * Listens on all five focusable items; the left items (ids 2 to 4) rewrite the right column,
	 * and the first right item turns the colours over to the right side.
	 */
	private class MyFocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Runs on every focus change, gained or lost, and before the isFinishInit check, so
			// moving focus keeps restarting the display timer.
			startDisplayTimer();
			// Both operands are booleans, so this is true only when the view gained focus and
			// setInitFinish(true) has been called.
			if (hasFocus & isFinishInit) {
				switch (v.getId()) {
				case 2:
					resetSubTextViewDeepColor();
					resetParentTextViewDarkColor();
					setSubViewText(false, "播放模式", "高清优先", "流畅优先");
					// Icons are cleared before changeResourceTextViewColor marks the current
					// stream choice, so only one of the two icons stays marked.
					resetSubRightIcon();
					changeResourceTextViewColor(false);
					parentIndex = 0;
					setSubTextViewFocu();
					break;
				case 3:
					resetSubRightIcon();
					resetParentTextViewDarkColor();
					resetSubTextViewDeepColor();
					setSubViewText(false, "画面比例", "铺满全屏", "原始比例");
					changeSubFocusColor(false);
					parentIndex = 1;
					setSubTextViewFocu();
					break;
				case 4:
					resetSubRightIcon();
					resetSubTextViewDeepColor();
					resetParentTextViewDarkColor();
					// resetSubRightIcon runs first, so the autostart icon that setSubViewText sets
					// is not cleared afterwards.
					setSubViewText(true, "其他设置", "开机启动 ", "故障检测");
					parentIndex = 2;
					setSubTextViewFocu();
					break;
				// SUB_ITEM_TEXTVIEW_ID + 1 is the first sub item (258 is no view's id). This branch
				// runs when focus moves right into the sub list: the sub list turns light, the
				// parent list turns dark and the current parent item is marked blue.
				case 258:
				case SUB_ITEM_TEXTVIEW_ID + 1:
					resetSubTextViewDarkColor();
					// Redraws the marked choice of the active category in its light form; for
					// category 2 only the autostart icon is redrawn.
					switch (parentIndex) {
					case 0:
						changeResourceTextViewColor(true);
						break;
					case 1:
						changeSubFocusColor(true);
						break;
					case 2:
						setAutoStartButonColor();
						break;
					}
					// Makes the whole left column deep and then paints the active category dark
					// blue, so the user can still see which category the right items belong to.
					changeParentFocusColor();
					break;
				default:
					break;
				}

			}
		}

	}

	/**
	 * 设置开机自起按钮图标颜色
	 */
	private void setAutoStartButonColor() {
		// A missing value defaults to "0", which is drawn as off.
		String autostart_value = LocalManager.GetInstance().getLocal("autostart", "0");
		changeAutoStartButonColor("0".equals(autostart_value), true);
	}

	/**
	 * 改变开机自起按钮图标颜色
	 * 
	 * @param autostart_value_0
	 *            开机自起是否关闭
	 * @param isLight
	 *            是否使用亮色图标
	 */
	private void changeAutoStartButonColor(boolean autostart_value_0, boolean isLight) {
		// Picks one of four icons from two flags: off or on, and light when the right column is
		// active or dark when it is not.
		if (autostart_value_0) {
			if (isLight)
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_off_light);
			else
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_off_dark);
		} else {
			if (isLight)
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_on_light);
			else
				mSubImgViews[1].setImageResource(R.drawable.auto_start_button_on_dark);
		}
	}

	/* 设置获取焦点后 父列表字体的颜色变化 */
	private void changeParentFocusColor() {

		resetParentTextViewDeepColor();
		mParentTextViews[parentIndex].setTextColor(getResources()
				.getColor(R.color.dark_blue_text));
	}

	/* 重置所有父列表字体颜色为暗色 */
	private void resetParentTextViewDeepColor() {
		int len = items_str.length;
		for (int i = 0; i < len; i++) {
			mParentTextViews[i].setTextColor(csl_deep);
		}
		parentTitle_tv.setTextColor(csl_deep);
		parentTitleBackImage
				.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_dark);
	}

	/* 重置所有父列表字体颜色为亮色 */
	private void resetParentTextViewDarkColor() {
		int len = items_str.length;
		for (int i = 0; i < len; i++) {
			mParentTextViews[i].setTextColor(csl_light);
		}
		parentTitle_tv.setTextColor(csl_light);
		parentTitleBackImage
				.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_light);
	}

	// 改变画面比例选中项的图标颜色
	private void changeSubFocusColor(boolean isLight) {
		// With "1" the second item, the original ratio, is marked and the first is cleared; any
		// other value marks the first item, fill screen.
		if ("1".equals(useRatio_4_3)) {
			mSubImgViews[1].setImageResource(R.drawable.cs_menu_noselected);

			if (isLight)
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_light);
			else
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_dark);
		} else {
			mSubImgViews[2].setImageResource(R.drawable.cs_menu_noselected);
			if (isLight)
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_light);
			else
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_dark);
		}
	}

	/* 重置所有子列表字体颜色为亮色 */
	private void resetSubTextViewDarkColor() {
		for (int i = 0; i < 3; i++) {
			mSubTextViews[i].setTextColor(csl_light);
		}
		subTitleBackImage
				.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_light);
	}

	/* 重置所有子列表字体颜色为暗色 */
	private void resetSubTextViewDeepColor() {
		for (int i = 0; i < 3; i++) {
			mSubTextViews[i].setTextColor(csl_deep);
		}
		subTitleBackImage
				.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_dark);
	}

	/* Ts选择的切换 */
	private void changeResourceTextViewColor(boolean isLight) {
		// The stream choice is read each time from ResourceManager, so the marker follows the
		// stored state rather than a local copy.
		String resourceState = ResourceManager.GetInstance().getResourceState();
		changeResourceTextViewColor(isLight, resourceState);
	}

	/* 改变子列表选中项 */
	private void changeResourceTextViewColor(boolean isLight, String index) {
		// "0" marks the first item (HD first); any other value, null included, marks the second.
		if ("0".equals(index)) {
			mSubImgViews[2].setImageResource(R.drawable.cs_menu_noselected);
			if (isLight)
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_light);
			else
				mSubImgViews[1].setImageResource(R.drawable.cs_menu_selected_dark);
		} else {
			mSubImgViews[1].setImageResource(R.drawable.cs_menu_noselected);
			if (isLight)
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_light);
			else
				mSubImgViews[2].setImageResource(R.drawable.cs_menu_selected_dark);
		}
	}

	/* 重置所有子列表选中项为未选中 */
	private void resetSubRightIcon() {
		// Starts at 1 because mSubImgViews[0] is never created; the bound comes from
		// mSubTextViews, which has the same length of 3.
		int len = mSubTextViews.length;
		for (int i = 1; i < len; i++) {
			mSubImgViews[i].setImageResource(R.drawable.cs_menu_noselected);
		}
	}

	/**
	 * 子列表TextView被点击事件监听
	 * 
	 */
	private class MyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Decides what a click means from the category last focused on the left, not from the
			// clicked view alone, because both item ids are reused by all three categories.
			switch (parentIndex) {
			// 切换码率设置
			case 0:
				switch (v.getId()) {
				// The first and second sub items: SUB_ITEM_TEXTVIEW_ID + 1 and + 2.
				case SUB_ITEM_TEXTVIEW_ID + 1:
					resetSubTextViewDarkColor();
					changeResourceTextViewColor(true, "0");
					// The first item asks the player for stream "0"; the report that follows sends
					// "1", and the second item passes "1" to the player and reports "0".
					mPlayerView.changeResources("0");

					PageActionReport.GetInstance().reportPageAction(
							PageType.PlayPage, ModuleType.SetFunc,
							"1", FocusType.SwitchSource,
							Action.OKKey);
					break;

				case SUB_ITEM_TEXTVIEW_ID + 2:
					resetSubTextViewDarkColor();
					changeResourceTextViewColor(true, "1");
					mPlayerView.changeResources("1");
					PageActionReport.GetInstance().reportPageAction(
							PageType.PlayPage, ModuleType.SetFunc,
							"0", FocusType.SwitchSource,
							Action.OKKey);
					break;
				}
				break;

			// 选择画面比例
			case 1:
				switch (v.getId()) {
				case SUB_ITEM_TEXTVIEW_ID + 1:
					// Acts only when the other ratio is currently selected, so clicking the item
					// already marked saves nothing, calls nothing and reports nothing.
					if ("1".equals(useRatio_4_3)) {
						useRatio_4_3 = "0";

						ResourceManager.GetInstance().saveResourceScale(
								useRatio_4_3);
						mPlayerView.changeAspectRatio(useRatio_4_3);
						resetSubTextViewDarkColor();
						changeSubFocusColor(true);
						PageActionReport.GetInstance().reportPageAction(
								PageType.PlayPage, ModuleType.SetFunc,
								"1", FocusType.PictureRatio,
								Action.OKKey);
					}
					break;

				case SUB_ITEM_TEXTVIEW_ID + 2:
					if("0".equals(useRatio_4_3)) {
						useRatio_4_3 = "1";
						ResourceManager.GetInstance().saveResourceScale(
								useRatio_4_3);
						mPlayerView.changeAspectRatio(useRatio_4_3);
						resetSubTextViewDarkColor();
						changeSubFocusColor(true);
						
						PageActionReport.GetInstance().reportPageAction(
								PageType.PlayPage, ModuleType.SetFunc,
								"0", FocusType.PictureRatio,
								Action.OKKey);
					}
					break;
				}
				break;
			// Category 2: the first item flips the autostart flag stored through LocalManager, and
			// the second opens fault detection.
			case 2: {
				switch (v.getId()) {
				case SUB_ITEM_TEXTVIEW_ID + 1: {
					// 切换开机自起
					String autostart_value = LocalManager.GetInstance().getLocal("autostart", "0");
					
					// autostart is true when the stored flag is "0" (off); any other stored value
					// counts as on and is written back as "0".
					boolean autostart = "0".equals(autostart_value);
					
					if (autostart) {
						LocalManager.GetInstance().saveLocal("autostart", "1");
						
						PageActionReport.GetInstance().reportPageAction(
								PageType.PlayPage, ModuleType.SetFunc,
								"1", FocusType.BootBoot,
								Action.OKKey);
					} else {
						LocalManager.GetInstance().saveLocal("autostart", "0");
						PageActionReport.GetInstance().reportPageAction(
								PageType.PlayPage, ModuleType.SetFunc,
								"0", FocusType.BootBoot,
								Action.OKKey);
					}
					// !autostart is the old on state, which equals the new off state; for example,
					// stored "0" gives autostart = true, "1" is saved, and false is passed, so the
					// light on icon is drawn.
					changeAutoStartButonColor(!autostart, true);
					break;
				}
				case SUB_ITEM_TEXTVIEW_ID + 2: {
					// 故障检测
					showDetectView();
					break;
				}
				}
				break;
			}
			}
		}

	}

	/* 子列表向左的焦点指向当前选中的父列表项 */
	private void setSubTextViewFocu() {
		int len = mSubTextViews.length;
		for (int i = 1; i < len; i++) {
			// Left from either right item goes back to the category being shown; for example,
			// parentIndex 2 gives id 4, the third category.
			mSubTextViews[i].setNextFocusLeftId(2 + parentIndex);
		}
	}

	@Override
	protected void timeOut() {
		// The timer callback may not run on the UI thread, so hide is posted to the activity's UI
		// thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		});
	}

	/**
	 * 显示播放菜单选项
	 */
	public void show() {
		// Only a hidden menu is reset: focus returns to the first category, the left column is
		// lit, and the stream icon is drawn dark.
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
			mParentTextViews[0].requestFocus();
			resetParentTextViewDarkColor();
			changeResourceTextViewColor(false);

			// setVersion must have been called before this branch runs; "2.3.1" splits into three
			// parts and shows as "2.3", while a version with no dot leaves the label unchanged.
			String[] split = mVersion.split("[.]");
			if (split.length > 1) {
				version_tv.setText("版本号：" + split[0] + "." + split[1]);
			}
		}
	}

	/**
	 * 隐藏菜单选项
	 */
	public void hide() {
		// Uses GONE rather than INVISIBLE, so show's GONE check is what allows it to run its reset
		// again.
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 切换菜单显示和隐藏
	 */
	public void toggle() {
		// The menu only toggles while the player reports LIVE_STATE and after setInitFinish(true);
		// otherwise the key is ignored and nothing is reported.
		if (ViewConst.LIVE_STATE == mPlayerView.getPlayState()
				&& isFinishInit) {
			if (getVisibility() == View.VISIBLE) {
				hide();
				// Both branches send the same MenuKey report; the action is not recorded as an
				// open or a close.
				PageActionReport.GetInstance().reportPageAction(
						PageType.PlayPage, ModuleType.SetFunc,
						null, null,
						Action.MenuKey);
			} else {
				show();
				PageActionReport.GetInstance().reportPageAction(
						PageType.PlayPage, ModuleType.SetFunc,
						null, null,
						Action.MenuKey);
			}
		}
	}

	/**
	 * 处理按下的键
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.i("TVMenuView--------->onKeyDown----->" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed only while the menu is visible; when it is hidden, false lets the
			// key go on to other handlers.
			if (getVisibility() == View.VISIBLE) {
				hide();
				PageActionReport.GetInstance().reportPageAction(
						PageType.PlayPage, ModuleType.SetFunc,
						null, null,
						Action.ExitKey);
				return true;
			} else {
				return false;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 调整宽度
	 * 
	 * @param width
	 * @return
	 */
	private int changeWidth(int width) {
		// Converts a design-unit width to screen pixels through DisplayManager; all widths and
		// margins in this class use it.
		return DisplayManager.GetInstance().changeWidthSize(width);
	}

	/**
	 * 调整高度
	 * 
	 * @param height
	 * @return
	 */
	private int changeHeight(int height) {
		return DisplayManager.GetInstance().changeHeightSize(height);
	}

	/**
	 * 调整文字大小
	 * 
	 * @param textSize
	 * @return
	 */
	private int changeTextSize(int textSize) {
		return DisplayManager.GetInstance().changeTextSize(textSize);
	}

	/**
	 * Must be called with true before focus changes or toggle have any effect.
	 */
	public void setInitFinish(boolean isFinish) {
		isFinishInit = isFinish;
	}

	/**
	 * The stored string is shortened to its first two dot-separated parts in show and passed whole
	 * to DetectView.
	 */
	public void setVersion(String version) {
		mVersion = version;
	}

	public String getVersion() {
		return mVersion;
	}

	/**
	 * 显示检测页面
	 */
	private void showDetectView() {
		// The popup and DetectView are created once, on the first request, and reused on every
		// later request.
		if (null == mDetectViewPopuWindow) {
			mDetectView = new DetectView(mContext, mActivity, mVersion,
					AuthManager.GetInstance().getUser());

			mDetectViewPopuWindow = new PopupWindow(mDetectView,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// Gives the popup a non-null background, which PopupWindow needs in order to be
			// dismissed by outside touches and the back key.
			mDetectViewPopuWindow.setBackgroundDrawable(new BitmapDrawable());
			mDetectViewPopuWindow.setFocusable(true);
			mDetectViewPopuWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							hide();
							mDetectView.stopDetect();
							// On dismiss, the menu hides, detection stops and the player is
							// prepared again, which undoes the release done when the popup was
							// shown.
							mPlayerView.preparePlay(true);
						}
					});
		}
		mDetectViewPopuWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
		// The player is released after the popup is shown, which frees it while detection runs.
		mPlayerView.release();
		mDetectView.requestButtonFocus();
	}

	/**
	 * 隐藏检测对话框
	 */
	public void stopDetectAndHide() {
		// Does nothing until showDetectView has created both objects.
		if (mDetectView != null && mDetectViewPopuWindow != null) {
			hide();
			mDetectView.cleanDialog();
			// dismiss also runs the dismiss listener set in showDetectView, so preparePlay(true)
			// is called from there as well.
			mDetectViewPopuWindow.dismiss();
			mDetectView.stopDetect();
		}
	}

}
