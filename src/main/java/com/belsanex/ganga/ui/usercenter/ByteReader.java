/*
 * Reads big-endian integers and length-prefixed strings from a window of a byte array, advancing a
 * cursor. No read throws when data runs out; each sets the sticky error flag and returns 0 or "",
 * so callers should check error after a sequence of reads.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ByteReader {
    byte[] data;
    /**
     * Stays true once set; nothing here resets it, so one failed read marks the whole parse.
     */
    public boolean error;
    /**
     * Public so callers can inspect or move the cursor directly; the bounds checks still compare
     * against limit.
     */
    public int position;
    /**
     * Exclusive end of the readable window, offset plus length.
     */
    private int limit;

    public ByteReader(byte[] data, int offset, int length) {
        this.data = data;
        this.position = offset;
        this.limit = offset + length;
        this.error = false;
    }

    public ByteReader(byte[] data) {
        this(data, 0, data.length);
    }

    public final int remaining() {
        return this.limit - this.position;
    }

    /**
     * The bytes are masked, so the result ranges from 0 to 65535.
     */
    public final int readUnsignedShort() {
        if (this.position + 2 > this.limit) {
            this.error = true;
            return 0;
        }
        this.position += 2;
        return (this.data[this.position - 2] & 255) << 8 | (this.data[this.position - 1] & 255);
    }

    public final int readUnsignedByte() {
        if (this.position >= this.limit) {
            this.error = true;
            return 0;
        }
        this.position++;
        return this.data[this.position - 1] & 255;
    }

    public final void skip(int count) {
        // The second test catches a negative count that would move the cursor before index 0.
        if (this.position + count > this.limit || this.position + count < 0) {
            this.error = true;
        } else {
            this.position += count;
        }
    }

    public final int readByte() {
        if (this.position >= this.limit) {
            this.error = true;
            return 0;
        }
        this.position++;
        // The byte is not masked, so values from 128 up come back negative, unlike
        // readUnsignedByte.
        return this.data[this.position - 1];
    }

    public final int readInt() {
        if (this.position + 4 > this.limit) {
            this.error = true;
            return 0;
        }
        this.position += 4;
        // The top byte is left unmasked so its sign extends, giving a signed 32-bit result.
        return (this.data[this.position - 4] << 24) | ((this.data[this.position - 3] & 255) << 16) | ((this.data[this.position - 2] & 255) << 8) | (this.data[this.position - 1] & 255);
    }

    public final int readShort() {
        if (this.position + 2 > this.limit) {
            this.error = true;
            return 0;
        }
        this.position += 2;
        // The high byte is sign-extended, so 0xFF 0xFE reads as -2, not 65534.
        return (this.data[this.position - 2] << 8) | (this.data[this.position - 1] & 255);
    }

    /**
     * A maxLen of 0 skips the string, a negative maxLen decodes all realLen bytes, and a positive
     * one decodes at most maxLen bytes but still consumes realLen.
     */
    private String decodeString(int maxLen, int realLen) {
        String str = "";
        // A zero or negative length, such as a negative value from readInt, yields "" and does not
        // set error.
        if (realLen <= 0) {
            return "";
        }
        if (maxLen == 0) {
            skip(realLen);
            return "";
        } else if (this.position + realLen > this.limit) {
            this.error = true;
            return "";
        } else {
            int copyLen = maxLen <= 0 ? realLen : maxLen <= realLen ? maxLen : realLen;
            try {
                str = TextCodec.decode(this.data, this.position, copyLen);
            } catch (Exception e) {
                this.error = true;
            }
            // The cursor moves past the whole string even when decoding failed, so later fields
            // stay aligned.
            this.position += realLen;
            return str;
        }
    }

    /**
     * lenOfLen is the prefix width; for example, with lenOfLen 2 and bytes 00 03 followed by three
     * bytes, len is 3, those three bytes are decoded, and the cursor moves 5 bytes.
     */
    public final String readString(int lenOfLen) {
        int len = 0;
        switch (lenOfLen) {
            case 1:
                len = readUnsignedByte();
                break;
            case 2:
                len = readUnsignedShort();
                break;
            case 4:
                len = readInt();
                break;
            // Any width other than 1, 2 or 4 reads nothing and flags an error.
            default:
                this.error = true;
                return "";
        }
        return decodeString(-1, len);
    }
}
