/*
 * Holds a status code and an ordered list of unit key–name pairs, with lookups by key and parallel
 * key and name lists. writeObject stores the two lists after status, and readObject pairs their
 * entries again by position, so the order is kept.
 */
package com.teltelor.dataTypes;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class UnitSet implements Serializable {
	protected int status;
	/**
	 * Skipped by default serialization; writeObject and readObject carry its content.
	 */
	protected transient Vector<Pair<Integer,String>>  units;
	
	private static final long serialVersionUID = 1L;
	public UnitSet()
	{
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUnits(Vector<Pair<Integer,String>> units) {
		this.units = units;
	}
	
	/**
	 * Replaces a missing list with an empty one, so it never returns null.
	 */
	public Vector<Pair<Integer,String>> getUnits() {
		if(units==null)
			units=new Vector<Pair<Integer,String>>();
		return units;
	}
	
	/**
	 * The first pair wins if keys repeat, and "" means no match.
	 */
	public String getNameForKey(int key)
	{
		for(Pair<Integer,String> un:getUnits())
		{
			if(un.first==key)
				return un.second;
		}
		return "";
	}
	
	public int findIndexForKey(int key)
	{
		for(int i=0;i<getUnits().size();i++)
		{
			if(getUnits().get(i).first==key)
				return i;	
		}	
		return -1;
	}
	
	/**
	 * Keys come out in list order, so position i here matches position i of getUnitNames.
	 */
	public Vector<Integer> getUnitKeys()
	{
		Vector<Integer> keys=new Vector<Integer>();	
		for(Pair<Integer,String> un:getUnits())
		{
			keys.add(un.first);
		}	
		return keys;
	}
	
	public Vector<String> getUnitNames()
	{
		Vector<String> names=new Vector<String>();	
		for(Pair<Integer,String> un:getUnits())
		{
			names.add(un.second);
		}		
		return names;
	}

	/**
	 * Pair is not Serializable, so the pairs are written as their keys and names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(getUnitKeys());
		out.writeObject(getUnitNames());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		Vector<?> keys = (Vector<?>) in.readObject(), names = (Vector<?>) in.readObject();
		for (int i = 0; i < keys.size(); i++)
			getUnits().add(new Pair<Integer,String>((Integer) keys.get(i), (String) names.get(i)));
	}
}
