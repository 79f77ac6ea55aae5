package com.teltelor.dataTypes;

/**
 * A place where stock is counted, one AREA row.
 */
public class CountArea {
	long mId;
	String name;

	public CountArea() {
	}

	public CountArea(long id, String name) {
		this.mId = id;
		this.name = name;
	}

	public long getId() {
		return mId;
	}
	public void setmId(long id) {
		this.mId = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
