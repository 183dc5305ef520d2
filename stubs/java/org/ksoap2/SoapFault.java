// Stand-in for ksoap2-android: a SOAP 1.1 Fault read from a reply Body.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;
    public String faultcode;
    public String faultstring;
    /**
     * Unlike ksoap2's SoapFault, no fault detail is kept.
     */
    public String faultactor;

    public SoapFault(String faultcode, String faultstring, String faultactor) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.faultactor = faultactor;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
