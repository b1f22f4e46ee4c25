package com.fs.xsgj.model;

import java.io.Serializable;

/**
 * A contact or staff member: desc is the name, url the phone, title the position (post), imgId the
 * contact id, code the short phone, data the favourite flag ("1"/"0"), message the department,
 * token the uid, success the selection, status the index letter.
 */
public class ApiResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String desc;
	private String url;
	private String title;
	private String imgId;
	private String code;
	private String data;
	private String message;
	private String token;
	private boolean success;
	private String status;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
