// Stand-in for ksoap2-android's SoapEnvelope: the base of the envelope that the transport posts;
// VER11 is the SOAP 1.1 version constant.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;

    public SoapEnvelope(int version) {}

    /** The request as SOAP XML. */
    public abstract String toXml();

    /** Reads a reply into the envelope. */
    public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
