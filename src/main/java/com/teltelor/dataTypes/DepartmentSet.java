/*
 * Holds a status code and an ordered list of department key–name pairs, with linear lookups by key
 * and parallel lists of keys and names. writeObject saves those two lists after the default
 * fields, and readObject rebuilds the pairs from them, so the list order survives a round trip.
 */
package com.teltelor.dataTypes;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class DepartmentSet implements Serializable{
	protected int status;
	/**
	 * Transient, so default serialization carries only status; the pairs travel through
	 * writeObject and readObject instead.
	 */
	protected transient Vector<Pair<Integer,String>>  departments;
	
	private static final long serialVersionUID = 1L;
	public DepartmentSet()
	{
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDepartments(Vector<Pair<Integer,String>> departments) {
		this.departments = departments;
	}
	
	/**
	 * Never returns null: an unset or nulled list is replaced by an empty one, which readObject
	 * then appends to.
	 */
	public Vector<Pair<Integer,String>> getDepartments() {
		if(departments==null)
			departments=new Vector<Pair<Integer,String>>();
		return departments;
	}
	
	/**
	 * The first pair wins if keys repeat, and "" means no match.
	 */
	public String getNameForKey(int key)
	{
		for(Pair<Integer,String> dep:getDepartments())
		{
			if(dep.first==key)
				return dep.second;
		}
		return "";
	}
	
	/**
	 * First index whose key matches, or -1: for pairs (4,A),(7,B), key 7 gives 1 and key 9 gives
	 * -1.
	 */
	public int findIndexForKey(int key)
	{
		for(int i=0;i<getDepartments().size();i++)
		{
			if(getDepartments().get(i).first==key)
				return i;	
		}	
		return -1;
	}
	
	public Vector<Integer> getDeprtmentsKeys()
	{
		Vector<Integer> keys=new Vector<Integer>();	
		for(Pair<Integer,String> dep:getDepartments())
		{
			keys.add(dep.first);
		}	
		return keys;
	}
	
	public Vector<String> getDepratmentsNames()
	{
		Vector<String> names=new Vector<String>();	
		for(Pair<Integer,String> dep:getDepartments())
		{
			names.add(dep.second);
		}		
		return names;
	}

	/**
	 * Pair is not Serializable, so the pairs are written as their keys and names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(getDeprtmentsKeys());
		out.writeObject(getDepratmentsNames());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		Vector<?> keys = (Vector<?>) in.readObject(), names = (Vector<?>) in.readObject();
		for (int i = 0; i < keys.size(); i++)
			getDepartments().add(new Pair<Integer,String>((Integer) keys.get(i), (String) names.get(i)));
	}
}
