/*
 * Public entry point that encrypts bytes into a length-prefixed frame through AesHelper.encode.
 */
package jp.co.beltelio.printapp.lib.encode;

/* Wrapper class that encodes print settings data with the decoded data */
public class PrintSettingsEncoder {
    /* creates the encoded data based on the param srcData */
    public static byte[] encode(byte[] srcData) {
        return AesHelper.encode(srcData);
    }
}
