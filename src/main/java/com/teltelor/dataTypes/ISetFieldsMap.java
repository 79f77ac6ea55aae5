/*
 * Fills an object's fields by index from SOAP primitives or nested SOAP objects.
 */
package com.teltelor.dataTypes;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public interface ISetFieldsMap {
	void setFieldByindex(int index,SoapPrimitive property);
	void setFieldByindex2(int index,SoapObject property);
}
