/*
 * Holds key sizes in bits and gives their byte length by integer division by 8, so BIT_256 gives
 * 32 bytes and BIT_64 gives 8.
 */
package jp.co.beltelio.printapp.lib.decode;

enum AesKeySize {
    BIT_64(64), BIT_128(128), BIT_256(256);

    AesKeySize( int bits ) {
        this.mBits = bits;
    }

    /* returns the value of the key size (in bits) */
    public final int bits() {
        return mBits;
    }

    /* the value of the key size (in byte) */
    public final int bytes() {
        return bitsToBytes();
    }

    /* convert the value of the key size from bits to bytes */
    private final int bitsToBytes() {
        return mBits / 8;
    }

    /* key size (in bits) */
    private final int mBits;
}
