// Stand-in for ksoap2-android: posts a SOAP 1.1 envelope over HttpURLConnection and reads the reply into it.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        KXmlSerializer xs = new KXmlSerializer();
        xs.setOutput(buf, "UTF-8");
        envelope.write(xs);
        byte[] body = buf.toByteArray();

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // Both headers go out for every envelope, whatever its SOAP version, unlike ksoap2,
            // which for a SOAP 1.2 envelope sends application/soap+xml and leaves out the
            // SOAPAction header.
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            String action = soapAction == null ? "" : soapAction;
            c.setRequestProperty("SOAPAction", action.startsWith("\"") ? action : "\"" + action + "\"");
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in == null) throw new IOException("HTTP " + code + " " + c.getResponseMessage());
            try (InputStream is = in) {
                KXmlParser p = new KXmlParser();
                p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                p.setInput(is, null);
                envelope.parse(p);
            } catch (XmlPullParserException e) {
                if (code >= 400) throw new IOException("HTTP " + code + " " + c.getResponseMessage());
                throw e;
            }
        } finally {
            c.disconnect();
        }
    }
}
