package com.fs.xsgj.model;

/**
 * A business-info report row; id holds "bid" and type its approval state ("0" not approved).
 */
public class Bulletin {
	public String id;
	public String datetime;
	public String content;
	public String type;
	public String fullName;
	public String orgName;
}
