/*
 * Serializable bean holding one attendance day, with private fields behind getters and setters.
 * Each of the four clock events, morning start and end and afternoon start and end, has a time
 * string and a matching type string, so eight of the eleven fields come in pairs. Nothing is
 * checked: every value is stored as given, and unset fields read as null.
 */
package com.fs.xsgj.model;

import java.io.Serializable;

/**
 * One person's attendance day: the date, the person and department, and each check-in and
 * check-out time with its status type.
 */
public class ShopInfo implements Serializable {
	/**
	 * An explicit version id, so adding a field does not by itself stop older serialized forms
	 * from being read.
	 */
	private static final long serialVersionUID = 1L;
	private String date;
	private String fullName;
	private String orgName;
	/**
	 * The time and its status type are separate strings; one can be set without the other.
	 */
	private String startTimeAM;
	private String startTimeAMType;
	/**
	 * Declared out of time order, the afternoon end before the morning end; the getters and
	 * setters pair by name, not by position.
	 */
	private String endTimePM;
	private String endTimePMType;
	private String endTimeAM;
	private String endTimeAMType;
	private String startTimePM;
	private String startTimePMType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getStartTimeAM() {
		return startTimeAM;
	}

	public void setStartTimeAM(String startTimeAM) {
		this.startTimeAM = startTimeAM;
	}

	public String getStartTimeAMType() {
		return startTimeAMType;
	}

	public void setStartTimeAMType(String startTimeAMType) {
		this.startTimeAMType = startTimeAMType;
	}

	public String getEndTimePM() {
		return endTimePM;
	}

	public void setEndTimePM(String endTimePM) {
		this.endTimePM = endTimePM;
	}

	public String getEndTimePMType() {
		return endTimePMType;
	}

	public void setEndTimePMType(String endTimePMType) {
		this.endTimePMType = endTimePMType;
	}

	public String getEndTimeAM() {
		return endTimeAM;
	}

	public void setEndTimeAM(String endTimeAM) {
		this.endTimeAM = endTimeAM;
	}

	public String getEndTimeAMType() {
		return endTimeAMType;
	}

	public void setEndTimeAMType(String endTimeAMType) {
		this.endTimeAMType = endTimeAMType;
	}

	public String getStartTimePM() {
		return startTimePM;
	}

	public void setStartTimePM(String startTimePM) {
		this.startTimePM = startTimePM;
	}

	public String getStartTimePMType() {
		return startTimePMType;
	}

	public void setStartTimePMType(String startTimePMType) {
		this.startTimePMType = startTimePMType;
	}
}
