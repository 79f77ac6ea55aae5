// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes and reads the content of one element for a Java class. The envelope writes the start and
 * end tags; writeInstance writes only what goes between them. readInstance is called with the
 * parser on the element's START_TAG and must leave it on the matching END_TAG.
 */
public interface Marshal {
	Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException;

	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
