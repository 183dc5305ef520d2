/*
 * Produces the key string for AesCipher's no-argument constructor from a fixed table, recomputing
 * it on each call.
 */
package jp.co.beltelio.printapp.lib.encode;

/* Password manager class for AES encryption / decryption */
class PasswordManager {
    public static String getPassword() {
        return generateKey();
    }
    
    /* generate a key(password) */
    private static String generateKey() {
        int key[] = new int[]
        {0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41,
         0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41, 0xbe, 0x41};

        byte orgKey[] = new byte[key.length];
        // ~ makes the inversion
        for ( int i = 0; i < key.length; i++ ) {
            // Values at odd positions pass through unchanged; values at even positions are bitwise
            // inverted and cut to one byte before copying.
            if ( i % 2 != 0 ) {
                orgKey[i] = (byte) key[i];
            } else {
                key[i] = (byte) ~key[i];
                orgKey[i] = (byte) key[i];
            }
        }
        // Uses the platform default charset, matching the getBytes call in AesCipher that turns
        // the string back into bytes.
        return new String(orgKey);
    }
}
