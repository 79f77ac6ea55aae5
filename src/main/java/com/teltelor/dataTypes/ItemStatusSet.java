/*
 * Holds a status code and a list of ItemStatus entries; getStatuses creates an empty list on first
 * access, so it never returns null.
 */
package com.teltelor.dataTypes;

import java.io.Serializable;
import java.util.Vector;

public class ItemStatusSet implements Serializable {
	protected int status;
	protected Vector<ItemStatus> statuses;
	
	private static final long serialVersionUID = 1L;
	
	public void setStatus(int status )
	{
		this.status=status;
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	public void setItemStatusList(Vector<ItemStatus> statuses )
	{
		this.statuses=statuses;
	}
	
	public Vector<ItemStatus> getStatuses()
	{
		if(statuses==null)
			statuses= new Vector<ItemStatus>();
		return this.statuses;
	}

}
