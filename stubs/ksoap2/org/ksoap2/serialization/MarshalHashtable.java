// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a Hashtable as <item><key>K</key><value>V</value></item> children (key and value by
 * toString) and reads such children back into a Hashtable of Strings.
 */
public class MarshalHashtable implements Marshal {
	private static final String NAMESPACE = "http://xml.apache.org/xml-soap";

	public Object readInstance(XmlPullParser parser, String namespace, String name,
			PropertyInfo expected) throws IOException, XmlPullParserException {
		Hashtable<String, String> table = new Hashtable<String, String>();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			// One <item>: its <key> and <value> children, in either order.
			String key = null;
			String value = null;
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String child = parser.getName();
				String text = parser.nextText();
				if ("key".equals(child))
					key = text;
				else if ("value".equals(child))
					value = text;
			}
			if (key == null || value == null)
				throw new XmlPullParserException("hashtable item without key or value");
			table.put(key, value);
		}
		return table;
	}

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		for (Map.Entry<?, ?> entry : ((Hashtable<?, ?>) instance).entrySet()) {
			writer.startTag("", "item");
			writer.startTag("", "key");
			writer.text(entry.getKey().toString());
			writer.endTag("", "key");
			writer.startTag("", "value");
			writer.text(entry.getValue().toString());
			writer.endTag("", "value");
			writer.endTag("", "item");
		}
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(NAMESPACE, "Map", Hashtable.class, this);
	}
}
