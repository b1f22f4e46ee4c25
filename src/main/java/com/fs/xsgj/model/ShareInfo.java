package com.fs.xsgj.model;

/**
 * A task row. id holds "tid"; fullName (the handler) and state are filled only for tasks with a
 * handler.
 */
public class ShareInfo {
	public String id;
	public String content;
	public String priority;
	public String date;
	public String fullName;
	public String state;
}
