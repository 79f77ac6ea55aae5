package com.teltelor.dataTypes;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * One counter's count of an item in the open stock-take. The item's count is the counted
 * quantity. Field indexes are 0 counterName, 1 item (nested), 2 location, 3 time in ms.
 */
public class ItemStatus implements ISetFieldsMap, Serializable {
	protected String counterName;
	protected Item item;
	protected String location;
	protected long time;

	private static final long serialVersionUID = 1L;

	public String getCounterName() {
		return counterName;
	}
	public Item getItem() {
		return item;
	}
	public String getLocation() {
		return location;
	}
	public long getTime() {
		return time;
	}

	@Override
	public void setFieldByindex(int index, SoapPrimitive property) {
		switch(index)
		{
		case 0:
		{
			this.counterName=property.getValue().toString();
			break;
		}
		case 2:
		{
			this.location=property.getValue().toString();
			break;
		}
		case 3:
		{
			this.time=Long.parseLong(property.getValue().toString());
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The item arrives as a nested object whose children follow Item's field indexes.
	 */
	@Override
	public void setFieldByindex2(int index, SoapObject property) {
		if(index!=1)
			return;
		item=new Item();
		for(int i=0;i<property.getPropertyCount();i++)
		{
			Object field=property.getProperty(i);
			if(field instanceof SoapPrimitive)
				item.setFieldByindex(i,(SoapPrimitive) field);
			else if(field instanceof SoapObject)
				item.setFieldByindex2(i,(SoapObject) field);
		}
	}
}
