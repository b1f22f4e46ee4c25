// Stand-in for the SOAP client's (obfuscated org.a) fault: a SOAP Fault in the reply.
package org.a;

import java.io.IOException;

public class c extends IOException {
    public final String faultcode, faultstring;

    public c(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode; this.faultstring = faultstring;
    }
}
