package com.cylalor.tv.view.base;

/**
 *播需要用到View 的常量
 **/
public interface ViewConst {
	
	/** 播状态 **/
	public static final int LIVE_STATE = 100;
	/** 回播状态 **/
	public static final int BACK_STATE = 200;
	/** 时移播状态 **/
	public static final int TIMESHIFT_STATE = 300;
}
