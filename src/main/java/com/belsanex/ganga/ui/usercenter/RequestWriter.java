/*
 * Builds a request body for RequestManager.send by appending bytes and length-prefixed strings to
 * a public ByteWriter.
 */
package com.belsanex.ganga.ui.usercenter;

public final class RequestWriter {
    public ByteWriter writer = new ByteWriter();

    public final void writeByte(int value) {
        this.writer.writeRawByte(value);
    }

    /**
     * lenBytes sets the width of the length prefix: 1, 2 or 4, or no prefix for any other value.
     */
    public final void writeString(String value, int lenBytes) {
        this.writer.writeString(value, lenBytes);
    }
}
