package com.teltelor.dataTypes;

/**
 * The business account the app is logged in to, as verify returns it. status 0 means the login
 * was accepted.
 */
public class Account {
	int id;
	int avivId;
	String businessName;
	int status;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAvivId() {
		return avivId;
	}
	public void setAvivId(int avivId) {
		this.avivId = avivId;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
