// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope: writes the outgoing SoapObject as the Body's operation element and reads
 * the answer's Body back into SoapObject / SoapPrimitive trees.
 */
public class SoapSerializationEnvelope {
	public static final int VER11 = 110;

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	static final String XSD = "http://www.w3.org/2001/XMLSchema";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private Object bodyOut;
	/** The Body's first child element, once a response has been parsed. */
	private Object bodyIn;
	/** The faultstring of a parsed SOAP Fault, or null. */
	private String fault;
	private final Hashtable<Class<?>, Marshal> marshals = new Hashtable<Class<?>, Marshal>();
	/** Recorded type mappings, class to "{namespace}name"; not used by the wire format. */
	private final Hashtable<Class<?>, String> mappings = new Hashtable<Class<?>, String>();

	/** Only SOAP 1.1 (VER11) is written, so the version is not kept. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class<?> clazz) {
		mappings.put(clazz, "{" + namespace + "}" + name);
	}

	/** Records the mapping and makes values of exactly this class be written by the marshal. */
	public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
		addMapping(namespace, name, clazz);
		marshals.put(clazz, marshal);
	}

	/**
	 * The first child of the response element (the operation's return), or null when it has none.
	 * Throws IOException after a SOAP Fault or when no response was read.
	 */
	public Object getResponse() throws IOException {
		if (fault != null)
			throw new IOException("SOAP Fault: " + fault);
		if (!(bodyIn instanceof SoapObject))
			throw new IOException("no SOAP response");
		SoapObject response = (SoapObject) bodyIn;
		return response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}

	/** Writes the whole request envelope; the caller sets the serializer's output and flushes. */
	public void write(XmlSerializer xw) throws IOException {
		if (!(bodyOut instanceof SoapObject))
			throw new IOException("no output SoapObject set");
		SoapObject request = (SoapObject) bodyOut;
		xw.setPrefix("i", XSI);
		xw.setPrefix("d", XSD);
		xw.setPrefix("c", ENC);
		xw.setPrefix("v", ENV);
		xw.startTag(ENV, "Envelope");
		xw.startTag(ENV, "Header");
		xw.endTag(ENV, "Header");
		xw.startTag(ENV, "Body");
		String ns = request.getNamespace() == null ? "" : request.getNamespace();
		if (ns.length() > 0)
			xw.setPrefix("n0", ns);
		xw.startTag(ns, request.getName());
		writeChildren(xw, request);
		xw.endTag(ns, request.getName());
		xw.endTag(ENV, "Body");
		xw.endTag(ENV, "Envelope");
	}

	private void writeChildren(XmlSerializer xw, SoapObject obj) throws IOException {
		for (int i = 0; i < obj.getPropertyCount(); i++)
			writeElement(xw, obj.propertyName(i), obj.getProperty(i));
	}

	private void writeElement(XmlSerializer xw, String name, Object value) throws IOException {
		xw.startTag("", name);
		Marshal marshal = value == null ? null : marshals.get(value.getClass());
		if (value == null) {
			xw.attribute(XSI, "nil", "true");
		} else if (marshal != null) {
			marshal.writeInstance(xw, value);
		} else if (value instanceof SoapObject) {
			writeChildren(xw, (SoapObject) value);
		} else if (value instanceof KvmSerializable) {
			KvmSerializable kvm = (KvmSerializable) value;
			for (int i = 0; i < kvm.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				kvm.getPropertyInfo(i, new Hashtable<Object, Object>(), info);
				writeElement(xw, info.name, kvm.getProperty(i));
			}
		} else if (value instanceof String || value instanceof Integer || value instanceof Long
				|| value instanceof Boolean) {
			xw.text(value.toString());
		} else {
			throw new IOException("Cannot serialize " + value.getClass().getName()
					+ " (no Marshal registered for it)");
		}
		xw.endTag("", name);
	}

	/**
	 * Reads a response envelope and keeps the Body's first child element for getResponse. The
	 * parser must be namespace-aware and not yet started. A SOAP Fault throws IOException.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		fault = null;
		while (parser.next() != XmlPullParser.START_TAG) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("empty response");
		}
		if (!"Envelope".equals(parser.getName()))
			throw new XmlPullParserException("expected Envelope, got " + parser.getName());
		Object envelope = readElement(parser);
		Object body = envelope instanceof SoapObject ? findChild((SoapObject) envelope, "Body") : null;
		if (!(body instanceof SoapObject) || ((SoapObject) body).getPropertyCount() == 0)
			throw new XmlPullParserException("no Body content in the response");
		SoapObject bodyObj = (SoapObject) body;
		if ("Fault".equals(bodyObj.propertyName(0))) {
			Object fs = bodyObj.getProperty(0) instanceof SoapObject
					? findChild((SoapObject) bodyObj.getProperty(0), "faultstring") : null;
			fault = fs instanceof SoapPrimitive ? fs.toString() : "(no faultstring)";
			throw new IOException("SOAP Fault: " + fault);
		}
		bodyIn = bodyObj.getProperty(0);
	}

	private static Object findChild(SoapObject obj, String name) {
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			if (name.equals(obj.propertyName(i)))
				return obj.getProperty(i);
		}
		return null;
	}

	/**
	 * Reads the element whose START_TAG the parser is on, leaving it on the END_TAG: child
	 * elements give a SoapObject, non-blank text alone a SoapPrimitive, nothing an empty
	 * SoapObject.
	 */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject obj = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String childName = parser.getName();
				obj.addProperty(childName, readElement(parser));
				hasChildren = true;
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		if (!hasChildren && text.toString().trim().length() > 0)
			return new SoapPrimitive(text.toString());
		return obj;
	}
}
