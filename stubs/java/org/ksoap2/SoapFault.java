// Stand-in for ksoap2-android's SoapFault: a SOAP Fault in the reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultcode, faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode; this.faultstring = faultstring;
    }
}
