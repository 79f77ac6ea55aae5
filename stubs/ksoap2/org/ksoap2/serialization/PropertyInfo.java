// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

/** One named property of a SoapObject or KvmSerializable: its name, declared type and value. */
public class PropertyInfo {
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;
	public static final Class<?> BOOLEAN_CLASS = Boolean.class;

	public String name;
	/** The declared type (a Class); informational only, values are written by their own class. */
	public Object type;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
