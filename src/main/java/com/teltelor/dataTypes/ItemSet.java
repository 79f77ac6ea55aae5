/*
 * Holds a status code and a list of items, created empty on first access, and sums item counts and
 * sales over that list.
 */
package com.teltelor.dataTypes;

import java.io.Serializable;
import java.util.Vector;

public class ItemSet implements Serializable {
	protected int status;
	protected Vector<Item> items;

	
	private static final long serialVersionUID = 1L;
	public ItemSet(){
		
	}
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setItems(Vector<Item> items) {
		this.items = items;
	}

	public Vector<Item> getItems() {
		if(this.items==null)
			items=new Vector<Item>();
		return this.items;
	}
	
	public float getTotalCount()
	{
		float count=0;
		for(Item item:items)
		{
			count+=item.getCount();
		}
		return count;
	}
	
	/**
	 * Sums count × price per item: counts 2 and 0.5 at prices 10 and 4 give 22.
	 */
	public float getTotalSales()
	{
		float sales=0;
		for(Item item:items)
		{
			sales+=item.getCount()*item.getPrice();
		}
		return sales;
	}
}
