/*
 * Enciphers and deciphers one 64-bit block with TEA: bytes are read as little-endian 32-bit words
 * from an offset, the first two words go through num rounds keyed by a four-int key, and the words
 * are written back as bytes. Int arithmetic wraps modulo 2^32, as the cipher needs.
 */
package com.mivinor.lib_common.lock;

public class Tea {
    public Tea() {
    }

    /**
     * Only the first two words, the 8 bytes from offset n, are enciphered; any further words are
     * copied through unchanged.
     */
    public byte[] encrypt(byte[] v, int n, int[] k, int num) {
        int[] value = this.byteToInt(v, n);
        int v0 = value[0];
        int v1 = value[1];
        int k0 = k[0];
        int k1 = k[1];
        int k2 = k[2];
        int k3 = k[3];
        int sum = 0;
        // The standard TEA round constant, written as a signed int.
        int delta = -1640531527;

        for(int i = 0; i < num; ++i) {
            sum += delta;
            // Addition binds tighter than XOR, so this is ((v1<<4)+k0) ^ (v1+sum) ^ ((v1>>>5)+k1);
            // >>> keeps the shift unsigned.
            v0 += (v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1;
            v1 += (v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3;
        }

        value[0] = v0;
        value[1] = v1;
        return this.intToByte(value, 0);
    }

    /**
     * Undoes encrypt by running the rounds backwards; this inverts encrypt only when num is 32,
     * since sum starts at delta·32.
     */
    public byte[] decrypt(byte[] v, int n, int[] k, int num) {
        int[] value = this.byteToInt(v, n);
        int v0 = value[0];
        int v1 = value[1];
        int k0 = k[0];
        int k1 = k[1];
        int k2 = k[2];
        int k3 = k[3];
        int delta = -1640531527;
        // sum always starts at the value reached after 32 rounds
        int sum = delta * 32;

        for(int i = 0; i < num; ++i) {
            // v1 is undone before v0, the reverse of encrypt's order, because each update used the
            // other word's newer value.
            v1 -= (v0 << 4) + k2 ^ v0 + sum ^ (v0 >>> 5) + k3;
            v0 -= (v1 << 4) + k0 ^ v1 + sum ^ (v1 >>> 5) + k1;
            sum -= delta;
        }

        value[0] = v0;
        value[1] = v1;
        return this.intToByte(value, 0);
    }

    /**
     * Little-endian: bytes {0x01, 0x02, 0x03, 0x04} become 0x04030201. The bytes from offset must
     * come in whole groups of four, or the read past the end throws.
     */
    private int[] byteToInt(byte[] content, int offset) {
        int[] buffer = new int[content.length >> 2];
        int i = offset;

        int v;
        for(v = 0; i < content.length; ++v) {
            // transform and & 255 both turn a signed byte into 0..255 before shifting, so sign
            // bits do not spread into the higher bytes.
            buffer[v] = transform(content[i + 3]) << 24 | transform(content[i + 2]) << 16 | transform(content[i + 1]) << 8 | content[i] & 255;
            i += 4;
        }

        return buffer;
    }

    /**
     * Inverse of byteToInt: each int becomes four bytes, lowest byte first.
     */
    private byte[] intToByte(int[] buffer, int offset) {
        byte[] content = new byte[buffer.length << 2];
        int i = offset;

        int v;
        for(v = 0; i < content.length; ++v) {
            content[i + 3] = (byte)(buffer[v] >> 24 & 255);
            content[i + 2] = (byte)(buffer[v] >> 16 & 255);
            content[i + 1] = (byte)(buffer[v] >> 8 & 255);
            content[i] = (byte)(buffer[v] & 255);
            i += 4;
        }

        return content;
    }

    /**
     * Maps a signed byte to 0..255; for example -1 becomes 255 and -128 becomes 128.
     */
    private static int transform(byte n) {
        return n < 0 ? n + 256 : n;
    }
}
