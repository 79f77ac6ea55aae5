/*
 * Holds a stock entry with an id, a name, a stock-take id and an opening time as a long, settable
 * directly or field by field from SOAP primitives. Only primitive values are used; nested SOAP
 * objects carry nothing for this type.
 */
package com.teltelor.dataTypes;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Stock implements ISetFieldsMap{
	int id;
	String name;
	int stockTakeId;
	long tmOpen;
	
	public Stock() {
		
	}
	
	public Stock(int id, String name, int stockTakeId, long tmOpen) {
		super();
		this.id = id;
		this.name = name;
		this.stockTakeId = stockTakeId;
		this.tmOpen = tmOpen;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStockTakeId() {
		return stockTakeId;
	}
	public void setStockTakeId(int stockTakeId) {
		this.stockTakeId = stockTakeId;
	}
	public long getTmOpen() {
		return tmOpen;
	}
	public void setTmOpen(long tmOpen) {
		this.tmOpen = tmOpen;
	}

	@Override
	public void setFieldByindex(int index, SoapPrimitive property) {
		switch(index)
		{
		case 0:
		{
			this.id=Integer.parseInt(property.getValue().toString());
			break;
		}
		case 1:
		{
			this.name=property.getValue().toString();
			break;
		}
		case 2:
		{
			this.stockTakeId=Integer.parseInt(property.getValue().toString());
			break;
		}
		case 3:
		{
			this.tmOpen=Long.parseLong(property.getValue().toString());
			break;
		}
		default:
			break;
		}		
	}

	@Override
	public void setFieldByindex2(int index, SoapObject property) {}
}
