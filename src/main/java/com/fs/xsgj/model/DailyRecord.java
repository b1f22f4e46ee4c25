package com.fs.xsgj.model;

/**
 * A work report; id holds "wid" and type its approval state ("1" approved). The lon..picStateDesc
 * fields hold a stored draft.
 */
public class DailyRecord {
	public String id;
	public String title;
	public String datetime;
	public String content;
	public String pic;
	public String type;
	public String fullName;
	public String orgName;
	public String lon;
	public String lat;
	public String address;
	public String locationType;
	public String picId;
	public String picPath;
	public String picTime;
	public String picState;
	public String picStateDesc;
}
