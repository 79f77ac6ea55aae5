// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

/** An element of a response that held only text (no child elements). */
public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	/** The element's text. */
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
