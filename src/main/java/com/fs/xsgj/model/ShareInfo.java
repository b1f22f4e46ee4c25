package com.fs.xsgj.model;

/**
 * A task row. id holds "tid", author the content, url the priority code, imageUrl the date; for
 * tasks with a handler, content holds the handler's fullName and date the state code.
 */
public class ShareInfo {
	public String id;
	public String author;
	public String url;
	public String imageUrl;
	public String content;
	public String date;
}
