/*
 * Callback interface that hands a single string result back to the caller.
 */
package com.fs.xsgj.view;

public interface StringResultCallback{
	public void onResult(String result);
}
