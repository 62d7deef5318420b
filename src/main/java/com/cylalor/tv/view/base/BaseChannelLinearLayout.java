package com.cylalor.tv.view.base;

import android.content.Context;
import android.widget.LinearLayout;

/**
*
* 用于切换频道的 LinearLayout
*/
public abstract class BaseChannelLinearLayout extends LinearLayout {

	protected Context ctx = null;
	private boolean isIn = false;//是否在该布局内

	public BaseChannelLinearLayout(Context context) {
		super(context);
		ctx = context;
		// Focusable in both key and touch mode so channel switching can land focus on this layout
		// itself.
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Clears the ViewGroup default of skipping onDraw, so subclasses that draw in onDraw are
		// actually drawn.
		setWillNotDraw(false);
	}

	/**
	 * 初始化
	 */
	protected abstract void init(Context context);
	/**
	 * 获取配屏_宽
	 * @param w
	 * @return
	 */
	protected int changeWidth(int w) {
		// Scales a design width to the current screen through the shared DisplayManager; the
		// height and text size helpers below do the same.
		return DisplayManager.GetInstance().changeWidthSize(w);
	}

	/**
	 * 获取配屏 高
	 * @param h
	 * @return
	 */
	protected int changeHeight(int h) {
		return DisplayManager.GetInstance().changeHeightSize(h);
	}

	/**
	 * 获取配屏_文本大小
	 * @param text
	 * @return
	 */
	protected int changeTextSize(int text) {
		return DisplayManager.GetInstance().changeTextSize(text);
	}

	/**
	 * 获取颜色
	 * @param id
	 * @return
	 */
	protected int getColor(int id) {
		// Reads through the constructor's Context, so ctx must stay set for this call.
		return ctx.getResources().getColor(id);
	}

	/**
	 * 选中时的事件
	 * @param isFocus(是否选中) 
	 */
	public abstract void focusEvent(boolean isFocus);
	
	/**
	 * 清除所有的已选项
	 */
	public abstract void clearAllSelected();

	public boolean isIn() {
		return isIn;
	}

	public void setIn(boolean isIn) {
		this.isIn = isIn;
	}
	
	
}
