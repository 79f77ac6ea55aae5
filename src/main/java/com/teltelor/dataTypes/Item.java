/*
 * Models an item record with code, count, image, name, price, a weight flag and an ItemInfo of
 * extra data, and plugs into ksoap2 both as a KvmSerializable property bag and as a Marshal. The
 * SOAP setters, getProperty, getPropertyInfo and setProperty share one index layout: 0 code, 1
 * count, 2 extra info, 3 name, 4 price, 5 weight. Extra data arrives as a SoapObject whose child
 * objects are key/value pairs handed one by one to ItemInfo.setValue. Equality and hashing rest on
 * the code alone.
 */
package com.teltelor.dataTypes;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Item implements ISetFieldsMap,Serializable,KvmSerializable, Marshal{

	public static long last_id= 0;
	protected String code;	
	protected float count;
	protected byte[] image;
	protected ItemInfo info;
	protected boolean isWeight;
	protected String name;
	protected float price;
	
	private static final long serialVersionUID = 1L;
	public Item() {
		
		super();
		code="";
		name="";
		info=new ItemInfo();
	}
	/**
	 * Leaves info null and isWeight false; only the no-argument constructor creates an ItemInfo.
	 */
	public Item(String code, float count, byte[] image, String name, float price) {
		super();
		this.code = code;
		this.count = count;
		this.image = image;
		this.name = name;
		this.price = price;
	}
	
	public ItemInfo getInfo() {
		return info;
	}

	public void setInfo(ItemInfo info) {
		this.info = info;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public float getCount() {
		return count;
	}
	public void setCount(float count) {
		this.count = count;
	}
	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image =  image;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public boolean isWeight() {
		return isWeight;
	}
	public void setWeight(boolean isWeight) {
		this.isWeight = isWeight;
	}
	
	
	
	@Override
	public void setFieldByindex(int index, SoapPrimitive property) {
		switch(index)
		{
		case 0:
		{
			this.code=property.getValue().toString();
			break;
		}
		case 1:
		{
			this.count=Float.parseFloat(property.getValue().toString());
			break;
		}
		
		case 3:
		{
			this.name=property.getValue().toString();
			break;
		}
		case 4:
		{
			this.price=Float.parseFloat(property.getValue().toString());
			break;
		}
		case 5:
		{
			this.isWeight=Boolean.parseBoolean(property.getValue().toString());
			break;
		}
		
		default:
			break;
		}
	}

	@Override
	public void setFieldByindex2(int index, SoapObject property) {
		switch(index)
		{
		case 2:
		{
			setExtraInfo(property);
			break;
		}
		
		default:
			break;
		}
	}
	
	/**
	 * Replaces info with a fresh ItemInfo, so fields from earlier extra data are dropped. Only
	 * children whose class is exactly SoapObject are applied; any exception stops the loop, is
	 * printed and swallowed, leaving the entries applied so far in place.
	 */
	void setExtraInfo(SoapObject property){
		info=new ItemInfo();
		SoapObject obj;			
		try {								
			for(int i=0;i<property.getPropertyCount();i++)
			{
				if(property.getProperty(i)!=null && property.getProperty(i).getClass()==SoapObject.class)
				{
					obj=(SoapObject) property.getProperty(i);
					 info.setValue(obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Supplier appears both at top level and inside ExtraInfo, while count and image are left out
	 * of the map.
	 */
	public Hashtable<String, Object> getItemHash() {
		Hashtable<String,Object> ret = new Hashtable<String,Object>();
		ret.put("code", this.code);
		ret.put("name",this.name);
		ret.put("price", this.price);
		ret.put("weight", this.isWeight);
		ret.put("supplier", this.info.supplier);
		ret.put("ExtraInfo",this.info.getHashMap());
		return ret;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The image array is shared with the copy rather than duplicated; info is copied through
		// ItemInfo.clone.
		Item temp=new Item();
		temp.code=code;
		temp.count=count;
		temp.image=image;
		temp.isWeight=isWeight;
		temp.name=name;
		temp.price=price;
		temp.info=(ItemInfo) info.clone();
		return temp;
	}
		

	@Override
	public int getPropertyCount() {
		// Must match the six indices 0 to 5 handled by getProperty, getPropertyInfo and
		// setProperty.
		return 6;
	}

	@Override
	public Object getProperty(int index) {
		switch(index)
		{
		case 0:
		{
			return this.code;			
		}
		case 1:
		{
			return this.count;			
		}
		
		case 2:
		{
			// Index 2 is exposed as the Hashtable from ItemInfo.getHashMap, matching the Hashtable
			// type that getPropertyInfo reports.
			return info.getHashMap();
		}
		
		case 3:
		{
			return this.name;			
		}
		case 4:
		{
			return this.price;			
		}	
		case 5:
		{
			return this.isWeight;			
		}	
		default:
			return null;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
		case 0:
		{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="code";
			break;			
		}
		case 1:
		{
			info.type=Float.class;
			info.name="count";	
			break;		
		}
		
		case 2:
		{
			info.type=Hashtable.class;
			info.name="extra";
			break;		
		}
		
		case 3:
		{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="name";	
			break;		
		}
		case 4:
		{
			info.type=Float.class;
			info.name="price";
			break;		
		}
		case 5:
		{
			info.type=PropertyInfo.BOOLEAN_CLASS;
			info.name="weightable";
			break;		
		}
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		
		switch(index)
		{
		case 0:
		{
			this.code=value.toString();
			break;
		}
		case 1:
		{
			this.count=Float.parseFloat(value.toString());
			break;
		}
		
		case 3:
		{
			this.name=value.toString();
			break;
		}
		case 4:
		{
			this.price=Float.parseFloat(value.toString());
			break;
		}
		case 5:
		{
			this.isWeight=Boolean.parseBoolean(value.toString());
			break;
		}
		case 2:
        {
        	// Index 2 expects an ItemInfo instance; any other type throws ClassCastException.
        	info=(ItemInfo) value;
            break;
        }
			
		
		default:
			break;
		}	
	}

	@Override
	public void register(SoapSerializationEnvelope cm) {
		
	}

	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException {
		return null;
	}

	@Override
	public void writeInstance(XmlSerializer serializer, Object obj)
			throws IOException {
		Item item=(Item)obj;
		// Writes the object's toString() result as the element text.
		serializer.text(item.toString());		
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Item i=(Item) obj;
		// Items with the same code but different prices or counts are equal; hashCode hashes the
		// same single field so the two stay consistent.
		return this.code.equals(i.code);
	}
	
	@Override
	public int hashCode() {		
		return Objects.hash(code);
	}
	
	private void readImageBytes(Byte[] bytes)
	{
		
	}
	}
