package com.fs.xsgj.view;

/**
 * Receives the choice made in an action sheet, or its dismissal.
 */
public interface ActionSheetListener {

	/**
	 * 选中事件
	 *
	 * @param pos
	 *            下角标从0开始
	 */
	public void onItemSelected(int pos);
	/**
	 * 取消
	 */
	public void onDismiss();
}
