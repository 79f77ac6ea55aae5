package com.teltelor.dataTypes;

import android.util.Pair;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds (key, name) pairs. status is only stored here, never read by this class.
 */
public class SupplierSet implements Serializable{
	protected int status;
	protected Vector<Pair<Integer,String>> suppliers;
	
	private static final long serialVersionUID = 1L;
	
	public SupplierSet(){
		
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSuppliers(Vector<Pair<Integer,String>> suppliers) {
		this.suppliers = suppliers;
	}
	
	/**
	 * Creates and keeps an empty vector on first use, so this never returns null.
	 */
	public Vector<Pair<Integer,String>> getSuppliers() {
		if(suppliers==null)
			suppliers=new Vector<Pair<Integer,String>>();
		
		return suppliers;
	}

	/**
	 * The first pair wins if keys repeat, and "" means no match. suppliers must already be set.
	 */
	public String getNameForKey(int key)
	{
		for(Pair<Integer,String> sup:suppliers)
		{	if(sup.first==key)
				return sup.second;
		}		
		return "";
	}
	
	/**
	 * Returns -1 when no pair has this key.
	 */
	public int findIndexForKey(int key)
	{
		for(int i=0;i<suppliers.size();i++)
		{
			if(suppliers.get(i).first==key)
				return i;	
		}	
		return -1;
	}
	
	public Vector<Integer> getSupplierKeys()
	{
		Vector<Integer> keys=new Vector<Integer>();	
		for(Pair<Integer,String> sup:suppliers)
		{
			keys.add(sup.first);
		}	
		return keys;
	}
	
	public Vector<String> getSupplierNames()
	{
		Vector<String> names=new Vector<String>();	
		for(Pair<Integer,String> sup:suppliers)
		{
			names.add(sup.second);
		}		
		return names;
	}
}
