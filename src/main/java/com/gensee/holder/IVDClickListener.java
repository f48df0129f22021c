package com.gensee.holder;

public interface IVDClickListener {
	/**
	 * TYPE_* name the content passed to onFullScreenVDClick; LOC_* are location codes for the
	 * location parameters.
	 */
	int TYPE_VIDEO = 1;
	int TYPE_DOC = 2;
	int LOC_NOR_TOP = 1;
	int LOC_NOR_BOTTOM = 2;
	int LOC_FULL = 3;

	void onFullScreenVDClick(int type, boolean isFull);

	/**
	 * 屏幕方向改变时，调整切换方式的显示情况
	 * 
	 * @param location
	 * @param isValid
	 */
	public void onFloatBtnShow(int location, int isValid);

	/**
	 * 切换位置，左上在右下
	 * 
	 * @param floatLocation
	 */
	public void onFullContentSwitch(int floatLocation);

	/**
	 * 切换到全屏，由右下切换到左上
	 * 
	 * @param floatLocation
	 */
	public void onSwitchToFull(int floatLocation);

	/**
	 * 当前是否是左上
	 * 
	 * @param floatLocation
	 * @return
	 */
	public boolean isTop(int floatLocation);

	
	/**
	 * 获取当前模式
	 * @return
	 */
	public int getUIMode();

}
