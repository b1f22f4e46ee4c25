package com.fs.xsgj.view;

/**
 * Notified when the current index changes. Both indices arrive in one call.
 */
public interface IndexChangeListener {

	/**
	 * 索引回调
	 * @param newIndex 当前索引
	 * @param oldIndex 之前的索引
	 */
	public void onIndexChanged(int newIndex,int oldIndex);
}
