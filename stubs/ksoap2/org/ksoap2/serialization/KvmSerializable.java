// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written as one element holding one child per property index 0..getPropertyCount()-1,
 * each named by the name getPropertyInfo sets.
 */
public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
