// Stand-in for ksoap2-android's SoapSerializationEnvelope, SOAP 1.1: dotNet = .NET style (children
// in the method's default namespace); getResponse() = the reply's first value.
package org.ksoap2.serialization;

import android.util.Xml;
import java.io.IOException;
import java.io.InputStream;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public Object bodyOut, bodyIn;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) { super(version); }

    /** getResponse: the first property of the reply body, or the body itself; null before a reply. */
    public Object getResponse() {
        if (bodyIn instanceof SoapObject && !((SoapObject) bodyIn).values.isEmpty()) return ((SoapObject) bodyIn).getProperty(0);
        return bodyIn;
    }

    public String toXml() {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV
                + "\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Header/><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject o = (SoapObject) bodyOut;
            String tag = dotNet ? o.name : "n0:" + o.name;
            s.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(esc(o.ns).replace("\"", "&quot;")).append("\">");
            write(s, o);
            s.append("</").append(tag).append('>');
        }
        return s.append("</v:Body></v:Envelope>").toString();
    }

    private static void write(StringBuilder s, SoapObject o) {
        for (int i = 0; i < o.keys.size(); i++) {
            String k = o.keys.get(i);
            Object v = o.values.get(i);
            if (v == null) { s.append('<').append(k).append(" i:nil=\"true\"/>"); continue; }
            s.append('<').append(k).append('>');
            if (v instanceof SoapObject) write(s, (SoapObject) v); else s.append(esc(v.toString()));
            s.append("</").append(k).append('>');
        }
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Reads a reply: sets bodyIn to the body's first element; a Fault is thrown as SoapFault. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser x = Xml.newPullParser();
        x.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        x.setInput(in, null);
        int e;
        while ((e = x.next()) != XmlPullParser.END_DOCUMENT && !(e == XmlPullParser.START_TAG && "Body".equals(x.getName()))) ;
        if (e == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no SOAP Body");
        while ((e = x.next()) != XmlPullParser.START_TAG)
            if (e == XmlPullParser.END_TAG || e == XmlPullParser.END_DOCUMENT) return; // empty body
        Object r = read(x, true);
        if ("Fault".equals(((SoapObject) r).name)) {
            SoapObject f = (SoapObject) r;
            String code = "", msg = "";
            for (int i = 0; i < f.keys.size(); i++) {
                if ("faultcode".equals(f.keys.get(i))) code = String.valueOf(f.values.get(i));
                if ("faultstring".equals(f.keys.get(i))) msg = String.valueOf(f.values.get(i));
            }
            throw new SoapFault(code, msg);
        }
        bodyIn = r;
    }

    /** At a START_TAG: a SoapObject when it has child elements (or always when obj), else its text. */
    private static Object read(XmlPullParser x, boolean obj) throws IOException, XmlPullParserException {
        SoapObject o = new SoapObject(x.getNamespace(), x.getName());
        boolean nil = "true".equals(x.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil"));
        StringBuilder text = new StringBuilder();
        int e;
        while ((e = x.next()) != XmlPullParser.END_TAG) {
            if (e == XmlPullParser.START_TAG) { obj = true; String k = x.getName(); o.addProperty(k, read(x, false)); }
            else if (e == XmlPullParser.TEXT || e == XmlPullParser.CDSECT || e == XmlPullParser.ENTITY_REF) text.append(x.getText());
            else if (e == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end");
        }
        return obj ? o : nil ? null : text.toString();
    }
}
