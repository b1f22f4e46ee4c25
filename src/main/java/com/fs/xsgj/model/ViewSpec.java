package com.fs.xsgj.model;

/**
 * A menu cell: width holds the title string resource and height the icon drawable resource.
 */
public class ViewSpec {
	public int width;
	public int height;
	public Class targetType;
}
