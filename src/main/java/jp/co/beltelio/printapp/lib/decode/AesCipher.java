/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, using a key held by
 * the instance. The no-argument constructor takes its key bytes from PasswordManager's string,
 * while the two-argument constructor fills them from a generator seeded with an inverted hint.
 * Both encode and decode get a newly initialised Cipher from getCipher and pass it to doProcess.
 * Any cryptographic exception is printed and turned into a null return, so callers must handle
 * null.
 */
package jp.co.beltelio.printapp.lib.decode;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

class AesCipher implements Serializable {
    private static final AesKeySize sKeySize = AesKeySize.BIT_256;
    private static final String sAlgorithm = "AES";
    private static final String sHint = "PLACEHOLDER_HINT";
    private static final String sCipherProvider = "DES";
    private static final String sCipherTransformation = "AES/ECB/PKCS5Padding";

    /**
     * Pairs each direction with the Cipher mode constant that getCipher passes to Cipher.init.
     */
    private enum OpMode {
        ENCRYPT(Cipher.ENCRYPT_MODE),
        DECRYPT(Cipher.DECRYPT_MODE);

        private int mode;

        private OpMode( int mode ) {
            this.mode = mode;
        }

        public int getMode() {
            return this.mode;
        }
    }

    /**
     * Set once by a constructor and then used by every encode and decode call on this instance.
     */
    private Key mKey;

    public AesCipher() {
        // The key is as long as the password string's bytes in the platform default charset, and
        // AES accepts only 16, 24 or 32 bytes; any other length makes Cipher.init throw
        // InvalidKeyException, so encode and decode return null.
        mKey = new SecretKeySpec(PasswordManager.getPassword().getBytes(), sAlgorithm);
    }

    public AesCipher( AesKeySize keySize, String hint ) {
        mKey = createKey( keySize, hint );
    }

    /* create the key for encrypting and decrypting */
    private Key createKey( AesKeySize keySize, final String hint ) {
        int hintBytes = hint.getBytes().length;
        byte hintBytesInversion[] = new byte[hintBytes];
        // Each hint byte is bitwise inverted, for example 0x0F becomes 0xF0, and the result is
        // used as the generator seed.
        for ( int i = 0; i < hintBytes; i++ ) {
            hintBytesInversion[i] = (byte) ~hint.getBytes()[i];
        }

        // Divides the bit size by 8: BIT_256 gives 32 and BIT_128 gives 16, while BIT_64 gives 8,
        // a length that AES rejects at init.
        int keyBytes = keySize.bytes();

        SecureRandom random = new SecureRandom(hintBytesInversion);
        byte buff[] = new byte[keyBytes];
        random.nextBytes(buff);

        return new SecretKeySpec( buff, sAlgorithm );
    }

    /* creates the encrypted data based on the param plainText */
    public final byte[] encode(byte[] plainText) {
        try {
            // A new Cipher is built on every call, so no cipher state carries over between calls.
            Cipher cipher = getCipher(OpMode.ENCRYPT);
            return doProcess(cipher, plainText);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (ShortBufferException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions above has been caught and printed.
        return null;
    }

    /* convert the encrypted data to the plain data */
    public final byte[] decode(byte[] secretData) {
        try {
            Cipher cipher = getCipher(OpMode.DECRYPT);
            return doProcess(cipher, secretData);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (ShortBufferException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Cipher getCipher(OpMode opMode) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException {
        // No provider is named, so the platform default provider for this transformation is used.
        Cipher cipher = Cipher.getInstance(sCipherTransformation);
        
        cipher.init( opMode.getMode(), mKey );
        return cipher;
    }

    private final byte[] doProcess(Cipher cipher, final byte[] inputData) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        int inputDataLength = inputData.length;
        // With 16-byte blocks and PKCS5, encrypting 20 bytes sizes the buffer at 32. When
        // decrypting, the size is an upper bound that includes the padding, so up to 16 trailing
        // zero bytes can remain in the returned array.
        byte[] outputData = new byte[cipher.getOutputSize(inputDataLength)];
        int cipherOutputDataLength = cipher.update(inputData, 0, inputDataLength, outputData, 0);
        // doFinal writes its output at the offset where update stopped. Its return value is
        // ignored, so the array is always returned at its full allocated length and not trimmed to
        // the bytes actually produced.
        cipher.doFinal( outputData, cipherOutputDataLength );

        return outputData;
    }
}
