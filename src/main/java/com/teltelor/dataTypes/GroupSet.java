/*
 * Holds a status code and an ordered list of group key–name pairs, offering lookups by key and
 * separate key and name lists whose positions line up. Custom serialization writes those two lists
 * after status and pairs them up again by position on reading.
 */
package com.teltelor.dataTypes;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class GroupSet implements Serializable {
	protected int status;
	/**
	 * Excluded from default serialization; its content is carried by writeObject and readObject.
	 */
	protected transient Vector<Pair<Integer,String>> groups;

	private static final long serialVersionUID = 1L;
	public GroupSet(){
		
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setGroups(Vector<Pair<Integer,String>> groups) {
		this.groups = groups;
	}
	
	/**
	 * Lazily creates an empty list, so it never returns null.
	 */
	public Vector<Pair<Integer,String>> getGroups() {
		if(groups==null)
			groups=new Vector<Pair<Integer,String>>();
		return groups;
	}
	
	/**
	 * The first pair wins if keys repeat, and "" means no match.
	 */
	public String getNameForKey(int key)
	{
		for(Pair<Integer,String> group:getGroups())
		{	if(group.first==key)
				return group.second;
		}		
		return "";
	}
	
	public int findIndexForKey(int key)
	{
		for(int i=0;i<getGroups().size();i++)
		{
			if(getGroups().get(i).first==key)
				return i;	
		}	
		return -1;
	}

	public Vector<Integer> getGroupKeys()
	{
		Vector<Integer> keys=new Vector<Integer>();	
		for(Pair<Integer,String> group:getGroups())
		{
			keys.add(group.first);
		}	
		return keys;
	}
	
	public Vector<String> getGroupNames()
	{
		Vector<String> names=new Vector<String>();	
		for(Pair<Integer,String> group:getGroups())
		{
			names.add(group.second);
		}		
		return names;
	}

	/**
	 * Pair is not Serializable, so the pairs are written as their keys and names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(getGroupKeys());
		out.writeObject(getGroupNames());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The key and name vectors are read in the order they were written; entry i of each forms
		// one pair, appended to the existing list.
		Vector<?> keys = (Vector<?>) in.readObject(), names = (Vector<?>) in.readObject();
		for (int i = 0; i < keys.size(); i++)
			getGroups().add(new Pair<Integer,String>((Integer) keys.get(i), (String) names.get(i)));
	}
}
