/*
 * Holds a status code and an ordered list of supplier key–name pairs, with lookups by key and
 * parallel key and name lists. Serialization writes the key and name lists after the default
 * fields and rebuilds the pairs from them by position, keeping the original order.
 */
package com.teltelor.dataTypes;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class SupplierSet implements Serializable{
	protected int status;
	/**
	 * Transient, so only status goes through default serialization; the pairs are handled by
	 * writeObject and readObject.
	 */
	protected transient Vector<Pair<Integer,String>> suppliers;
	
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
	 * Creates an empty list when none is set, so callers and readObject always get a list.
	 */
	public Vector<Pair<Integer,String>> getSuppliers() {
		if(suppliers==null)
			suppliers=new Vector<Pair<Integer,String>>();
		
		return suppliers;
	}

	/**
	 * The first pair wins if keys repeat, and "" means no match.
	 */
	public String getNameForKey(int key)
	{
		for(Pair<Integer,String> sup:getSuppliers())
		{	if(sup.first==key)
				return sup.second;
		}		
		return "";
	}
	
	/**
	 * Returns the position of the first matching key, or -1 when none matches, including on an
	 * empty list.
	 */
	public int findIndexForKey(int key)
	{
		for(int i=0;i<getSuppliers().size();i++)
		{
			if(getSuppliers().get(i).first==key)
				return i;	
		}	
		return -1;
	}
	
	public Vector<Integer> getSupplierKeys()
	{
		Vector<Integer> keys=new Vector<Integer>();	
		for(Pair<Integer,String> sup:getSuppliers())
		{
			keys.add(sup.first);
		}	
		return keys;
	}
	
	public Vector<String> getSupplierNames()
	{
		Vector<String> names=new Vector<String>();	
		for(Pair<Integer,String> sup:getSuppliers())
		{
			names.add(sup.second);
		}		
		return names;
	}

	/**
	 * Pair is not Serializable, so the pairs are written as their keys and names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(getSupplierKeys());
		out.writeObject(getSupplierNames());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Keys are read before names, mirroring writeObject.
		Vector<?> keys = (Vector<?>) in.readObject(), names = (Vector<?>) in.readObject();
		for (int i = 0; i < keys.size(); i++)
			getSuppliers().add(new Pair<Integer,String>((Integer) keys.get(i), (String) names.get(i)));
	}
}
