/*
 * The query dialogs here only ever send onConfirm(0), while ConfirmDialog sends its caller's
 * values to both methods.
 */
package com.fs.xsgj.view.dialog;

/**
 * 查询对话框点击"确定"或"取消"按钮时回调,由查询对话框显示的外界传入
 */
public interface QueryCallback {

	public void onConfirm(int value);

	public void onCancel(int value);

}
