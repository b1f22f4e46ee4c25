package com.fs.xsgj.model;

import java.util.List;

/**
 * A customer row; id holds "cid".
 */
public class PageData {
	public String id;
	public String customer;
	public String address;
	public String state;
	public String operDetail;
	public List<ApiResult> contacts;
}
