// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named child properties, in order. As a request it is the operation element; in
 * a response every element with child elements (and every empty element) is one of these.
 */
public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		properties.add(info);
		return this;
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/** Throws IndexOutOfBoundsException for a missing index. */
	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** The first property with this (local) name; a missing name throws RuntimeException. */
	public Object getProperty(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name))
				return info.value;
		}
		throw new RuntimeException("illegal property: " + name);
	}

	/** The name of the property at index (for the envelope). */
	String propertyName(int index) {
		return properties.get(index).name;
	}

	/** The property's text (toString), or null for a null property. */
	public String getPropertyAsString(int index) {
		Object value = getProperty(index);
		return value == null ? null : value.toString();
	}

	/** As getPropertyAsString(int), by name; a missing name throws RuntimeException. */
	public String getPropertyAsString(String name) {
		Object value = getProperty(name);
		return value == null ? null : value.toString();
	}

	/**
	 * The text of a primitive property; "" when the name is missing or the property is not a
	 * SoapPrimitive.
	 */
	public String getPrimitivePropertyAsString(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name))
				return info.value instanceof SoapPrimitive ? info.value.toString() : "";
		}
		return "";
	}

	/**
	 * An empty object (an empty element in a response) prints as "", the text it had; otherwise
	 * name{child=value; ...}.
	 */
	@Override
	public String toString() {
		if (properties.isEmpty())
			return "";
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo info : properties)
			sb.append(info.name).append('=').append(info.value).append("; ");
		return sb.append('}').toString();
	}
}
