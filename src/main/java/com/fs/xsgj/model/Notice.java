/*
 * Public-field record of one notice; every field, including count and isNew, is held as text.
 */
package com.fs.xsgj.model;

public class Notice {
	public String id;
	public String title;
	public String content;
	public String state;
	public String count;
	public String time;
	public String categoryName;
	public String isNew;
	public String displayType;
}
