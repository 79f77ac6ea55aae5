// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Writes a Float as its Float.toString text ("12.5", "3.0") and reads such text back. */
public class MarshalFloat implements Marshal {

	public Object readInstance(XmlPullParser parser, String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException {
		String text = parser.nextText().trim();
		try {
			return Float.valueOf(text);
		} catch (NumberFormatException e) {
			throw new XmlPullParserException("not a float: " + text);
		}
	}

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(instance.toString());
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(SoapSerializationEnvelope.XSD, "float", Float.class, this);
	}
}
