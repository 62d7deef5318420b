package com.cylalor.tv.view.base;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 切换频道的 RelativeLayout
 */
public abstract class BaseChannelRelativeLayout extends RelativeLayout {

	protected Context ctx = null;
	/**
	 * Whether the current position is inside this layout; only changed through setIn.
	 */
	private boolean isIn = false;
	public BaseChannelRelativeLayout(Context context) {
		super(context);
        ctx = context;
		// Takes focus in key and touch mode so channel switching can move focus onto this layout.
		setFocusable(true);  
		setFocusableInTouchMode(true); 
		// Without this, a ViewGroup skips onDraw and any drawing a subclass does there never
		// appears.
		setWillNotDraw(false);
	}
	/**
	 * 初始化View和数据
	 */
	protected abstract void init(Context context);
	
	/**
	 * 配屏_宽
	 * @param w
	 * @return
	 */
	protected int changeWidth(int w){
	    // Converts a design width to the screen size via the shared DisplayManager; height and
	    // text size follow the same path.
	    return DisplayManager.GetInstance().changeWidthSize(w);
	}
	
	/**
	 * 配屏_高
	 * @param h
	 * @return
	 */
	protected int changeHeight(int h){
	    return DisplayManager.GetInstance().changeHeightSize(h);
	}
	
	/**
	 * 配屏-字体的大小
	 * @param text
	 * @return
	 */
	protected int changeTextSize(int text){
	    return DisplayManager.GetInstance().changeTextSize(text);
	}
	
	/**
	 * 颜色资源
	 * @param id
	 * @return
	 */
	protected int getColor(int id){
	    // Resolved through ctx from the constructor.
	    return ctx.getResources().getColor(id);
	}
	
	/**
	 * 当状态切换时触发的事件
	 * @param isFocus(是否处于焦点)
	 */
	public abstract void focusEvent(boolean isFocus);
	
	/**
	 * 清除所有选中项
	 */
	public abstract void clearAllSelected();
	/**
	 * @return the isIn
	 */
	public boolean isIn() {
		return isIn;
	}
	/**
	 * @param isIn the isIn to set
	 */
	public void setIn(boolean isIn) {
		this.isIn = isIn;
	}
}
