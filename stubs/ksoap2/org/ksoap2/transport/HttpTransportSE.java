// Stand-in for the ksoap2 SOAP client library, written for this project from the app's calls
// and the wire contract; not the published ksoap2 code.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Sends one SOAP envelope by HTTP POST and reads the answer back into the envelope. */
public class HttpTransportSE {
	private static final int TIMEOUT_MS = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * POSTs the envelope's request and parses the answer into it. An HTTP status other than 200
	 * or a SOAP Fault throws IOException.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer xw = Xml.newSerializer();
		xw.setOutput(request, "UTF-8");
		envelope.write(xw);
		xw.flush();
		byte[] body = request.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				InputStream err = conn.getErrorStream();
				String detail = err == null ? "" : ": " + new String(readAll(err), "UTF-8");
				if (detail.length() > 500)
					detail = detail.substring(0, 500) + "...";
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + detail);
			}
			byte[] answer = readAll(conn.getInputStream());

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(answer), null);
			envelope.parse(parser);
		} finally {
			conn.disconnect();
		}
	}

	/** Reads the stream to its end and closes it. */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1)
				buf.write(chunk, 0, n);
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}
}
