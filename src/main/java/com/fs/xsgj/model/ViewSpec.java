package com.fs.xsgj.model;

/**
 * A menu cell: the title string resource, the icon drawable resource and the screen it opens.
 */
public class ViewSpec {
	public int titleRes;
	public int iconRes;
	public Class targetType;
}
