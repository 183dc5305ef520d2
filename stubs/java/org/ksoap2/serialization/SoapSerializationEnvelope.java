// Stand-in for ksoap2-android: a SOAP 1.1 envelope that writes a SoapObject request and reads the reply.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;
    public Element[] headerOut;
    public boolean dotNet;
    private boolean addAdornments = true;

    public SoapSerializationEnvelope(int version) { this.version = version; }

    /**
     * The flag is stored but never read; ksoap2 uses it to decide whether id and type attributes
     * are written.
     */
    public void setAddAdornments(boolean addAdornments) { this.addAdornments = addAdornments; }

    public void setOutputSoapObject(Object soapObject) { bodyOut = soapObject; }

    /** The single value of the reply element, a Vector of its values if several, null if none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject o = (SoapObject) bodyIn;
        if (o.getPropertyCount() == 0) return null;
        if (o.getPropertyCount() == 1) return o.getProperty(0);
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < o.getPropertyCount(); i++) all.add(o.getProperty(i));
        return all;
    }

    public void write(XmlSerializer xs) throws IOException {
        xs.setPrefix("i", XSI);
        xs.setPrefix("d", XSD);
        xs.setPrefix("c", ENC);
        xs.setPrefix("v", ENV);
        // The SOAP 1.1 namespace is always written: version and dotNet are ignored, unlike ksoap2,
        // which chooses the namespace from the version and changes how types are written when
        // dotNet is set.
        xs.startTag(ENV, "Envelope").startTag(ENV, "Header");
        if (headerOut != null) for (Element e : headerOut) e.write(xs);
        xs.endTag(ENV, "Header").startTag(ENV, "Body");
        if (bodyOut instanceof SoapObject) writeObject(xs, (SoapObject) bodyOut);
        xs.endTag(ENV, "Body").endTag(ENV, "Envelope");
        xs.flush();
    }

    private void writeObject(XmlSerializer xs, SoapObject o) throws IOException {
        String ns = o.getNamespace();
        xs.setPrefix("", ns);
        xs.startTag(ns, o.getName());
        writeProperties(xs, ns, o);
        xs.endTag(ns, o.getName());
    }

    private void writeProperties(XmlSerializer xs, String ns, SoapObject o) throws IOException {
        for (int i = 0; i < o.getPropertyCount(); i++) {
            PropertyInfo p = o.getPropertyInfo(i);
            Object v = p.getValue();
            xs.startTag(ns, p.getName());
            if (v instanceof SoapObject) {
                writeProperties(xs, ns, (SoapObject) v);
            } else if (v == null) {
                xs.attribute(XSI, "nil", "true");
            } else {
                xs.attribute(XSI, "type", "d:" + xsdType(v));
                xs.text(v.toString());
            }
            xs.endTag(ns, p.getName());
        }
    }

    private static String xsdType(Object v) {
        if (v instanceof Integer) return "int";
        if (v instanceof Long) return "long";
        if (v instanceof Boolean) return "boolean";
        return "string";
    }

    /** Reads a reply positioned before the Envelope: bodyIn becomes the Body's first element. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        bodyIn = null;
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG) {
            if (!"Body".equals(p.getName())) {
                // Header elements are read and thrown away; ksoap2 keeps them in headerIn.
                read(p, false);
            } else {
                if (p.nextTag() == XmlPullParser.START_TAG) {
                    SoapObject o = (SoapObject) read(p, true);
                    bodyIn = "Fault".equals(o.getName()) ? new SoapFault(str(o.getProperty("faultcode")),
                            str(o.getProperty("faultstring")), str(o.getProperty("faultactor"))) : o;
                }
                return;
            }
        }
    }

    /** An element as a SoapObject if it has child elements (or asObject), else its text. */
    private static Object read(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        String ns = p.getNamespace(), name = p.getName();
        SoapObject o = asObject ? new SoapObject(ns, name) : null;
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                if (o == null) o = new SoapObject(ns, name);
                o.addProperty(p.getName(), read(p, false));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        // Simple values come back as String, unlike ksoap2, which returns SoapPrimitive for them.
        return o != null ? o : nil ? null : text.toString();
    }

    private static String str(Object o) { return o == null ? null : o.toString(); }
}
