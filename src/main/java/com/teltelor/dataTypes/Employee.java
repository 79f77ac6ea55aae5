package com.teltelor.dataTypes;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Field indexes are 0 id, 1 name. The password is never sent by the service; it is the one the
 * employee typed.
 */
public class Employee implements ISetFieldsMap {
	int id;
	String name;
	String password;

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
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The text the employee lists show and filter on.
	 */
	@Override
	public String toString() {
		return name;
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
		default:
			break;
		}
	}

	/**
	 * Employee has no nested fields, so nested objects are ignored.
	 */
	@Override
	public void setFieldByindex2(int index, SoapObject property) {}
}
