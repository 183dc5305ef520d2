/*
 * Packs print-settings bytes into a frame and unpacks them again. A frame is one byte holding a
 * digit count, then the original length as ASCII decimal digits, then the AES ciphertext. Decoding
 * reads this header, decrypts the rest and cuts the result back to the recorded length.
 */
package jp.co.beltelio.printapp.lib.decode;

import java.nio.ByteBuffer;

/* Helper class to encode and decode the print settings data (byte array) */
class AesHelper {

    /* not instantiable */
    private AesHelper() {}

    /* creates the encrypted data based on the param srcData */
    public static byte[] encode( byte[] srcData ) {
        /* get the size of srcData as a decimal string, and the length of that string (1 byte) */
        final byte[] srcDataLength = Integer.toString(srcData.length).getBytes();
        // For a 20-byte input the size string is "20", so the frame begins with the byte 2
        // followed by the characters '2' and '0'.
        final byte[] srcDataLengthLength = {(byte) srcDataLength.length};
      
        AesCipher cipher = new AesCipher();
        // If cipher.encode returns null, the encodedData.length call below throws
        // NullPointerException.
        byte[] encodedData = cipher.encode(srcData);

        /* join each byte data into a multi-byte array */
        ByteBuffer buf = ByteBuffer.allocate( srcDataLengthLength.length + srcDataLength.length + encodedData.length );
        buf.put( srcDataLengthLength ); // length of the size string (one byte)
        buf.put( srcDataLength );       // number equal to the original data size
        buf.put( encodedData );         // encoded data

        return buf.array();
    }

    /* convert the encoded data to the plain data */
    public static byte[] decode( byte[] data ) {
        /* read the size string that precedes the encoded data */
        int offset = 0;
        // The first byte is read as a signed byte; for any int length it is between 1 and 10.
        int sizeStringLength = data[offset];
        offset += 1;

        final byte[] dataLen = new byte[sizeStringLength];
        System.arraycopy( data, offset, dataLen, 0, sizeStringLength );
        offset += sizeStringLength;

        /* the original data size as decimal digits */
        final String length = new String(dataLen);

        /* creates a decrypted data array based on the encrypted data array */
        final int encodedLength = data.length - 1 - sizeStringLength;
        byte[] encodedData = new byte[encodedLength];
        System.arraycopy(data, offset, encodedData, 0, encodedLength);

        AesCipher cipher = new AesCipher();
        byte[] decodedData = cipher.decode(encodedData);

        // Trimming to the stored length removes the zero fill left after decryption. A header that
        // is not digits throws NumberFormatException, and a null or shorter decrypted array makes
        // arraycopy throw.
        byte[] orgData = new byte[Integer.valueOf( length )];
        System.arraycopy( decodedData, 0, orgData, 0, Integer.valueOf( length ) );

        return orgData;
    }
}
