package com.fs.xsgj.model;

import java.io.Serializable;
import java.util.List;

/**
 * A client, a visit or a staff position. id holds "cid" (or "vid" in visit summaries, "uid" for
 * staff); status is the visit progress ("1" not started, "2" in progress, "0"/"3" done, "5" the
 * company, "staffType" a staff member); type is the plan flag ("1" planned).
 */
public class ClientInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String type;
	public String status;
	public String content;
	public String visitId;
	public double latitude;
	public double longitude;
	public String address;
	public String date;
	public String betweenTime;
	public String fullName;
	public String orgName;
	public String phone;
	public String time;
	public List<ApiResult> contacts;
}
