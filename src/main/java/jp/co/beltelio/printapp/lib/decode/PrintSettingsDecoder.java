/*
 * Public entry point that turns a length-prefixed encrypted frame back into the original bytes
 * through AesHelper.decode.
 */
package jp.co.beltelio.printapp.lib.decode;

/* Wrapper class that Decodes print settings data with the encoded data */
public class PrintSettingsDecoder {
    /* creates the decoded data based on the param srcData */
    public static byte[] decode(byte[] srcData) {
        return AesHelper.decode(srcData);
    }
}
