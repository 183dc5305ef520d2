// Stand-in for kobjects (bundled with ksoap2-android): Base64 encoding, over java.util.Base64.
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
