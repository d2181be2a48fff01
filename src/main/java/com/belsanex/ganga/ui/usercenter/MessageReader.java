/*
 * Wraps a response body in a ByteReader that spans the whole array.
 */
package com.belsanex.ganga.ui.usercenter;

public final class MessageReader {
    /**
     * Public so callers can read other field types and check the reader's error flag.
     */
    public ByteReader reader;

    public MessageReader(byte[] bodyBytes) {
        this.reader = new ByteReader(bodyBytes, 0, bodyBytes.length);
    }

    public final String readString(int lengthBytes) {
        return this.reader.readString(lengthBytes);
    }
}
