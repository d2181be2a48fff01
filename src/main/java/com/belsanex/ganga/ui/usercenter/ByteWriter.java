/*
 * Builds a byte array by appending big-endian integers, raw bytes and length-prefixed strings into
 * an array that grows on demand. Bytes from start to position make up the output, which
 * toByteArray copies out and size measures.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ByteWriter {
    /**
     * Private and never reassigned here, so every write is big-endian and the little-endian
     * branches are not reached.
     */
    private boolean bigEndian = true;
    private int capacity = 0;
    public byte[] data = null;
    /**
     * Private and always true here, so ensureCapacity always grows the buffer.
     */
    private boolean growable = true;
    public int position = 0;
    public int start = 0;

    /**
     * Copies only the bytes written so far, up to position, into the new array.
     */
    private void reallocate(int size) {
        byte[] newData = new byte[size];
        if (this.data != null) {
            System.arraycopy(this.data, 0, newData, 0, this.position);
        }
        this.data = newData;
        this.capacity = size;
    }

    /**
     * The first allocation sets the capacity to 1024 and then grows it. For example, a first
     * 10-byte write allocates 2048 bytes, and a first 3000-byte write allocates 1024 + 3000 + 1500
     * = 5524 bytes.
     */
    private void ensureCapacity(int req) {
        if (!this.growable || req <= 0) {
            return;
        }
        if (this.data == null || this.position + req > this.capacity) {
            if (this.capacity == 0) {
                this.capacity = 1024;
            }
            if (req > this.capacity) {
                reallocate(this.capacity + req + (req / 2));
            } else {
                reallocate(this.capacity * 2);
            }
        }
    }

    public final void writeBytes(byte[] buf, int start, int len) {
        ensureCapacity(len);
        // This relies on ensureCapacity having made room for len bytes beyond position.
        System.arraycopy(buf, start, this.data, this.position, len);
        this.position += len;
    }

    public final void writeBytes(byte[] buf) {
        writeBytes(buf, 0, buf.length);
    }

    public final void writeInt(int n) {
        ensureCapacity(4);
        if (this.bigEndian) {
            this.data[this.position + 0] = (byte) (n >> 24);
            this.data[this.position + 1] = (byte) (n >> 16);
            this.data[this.position + 2] = (byte) (n >> 8);
            this.data[this.position + 3] = (byte) n;
        } else {
            this.data[this.position + 3] = (byte) (n >> 24);
            this.data[this.position + 2] = (byte) (n >> 16);
            this.data[this.position + 1] = (byte) (n >> 8);
            this.data[this.position + 0] = (byte) n;
        }
        this.position += 4;
    }

    /**
     * Only the low 16 bits of n are stored.
     */
    public final void writeShort(int n) {
        ensureCapacity(2);
        if (this.bigEndian) {
            this.data[this.position] = (byte) (n >> 8);
            this.data[this.position + 1] = (byte) n;
        } else {
            this.data[this.position + 1] = (byte) (n >> 8);
            this.data[this.position] = (byte) n;
        }
        this.position += 2;
    }

    public final void writeByte(int n) {
        ensureCapacity(1);
        this.data[this.position] = (byte) n;
        this.position++;
    }

    /**
     * This stores the low 8 bits of n, exactly as writeByte does.
     */
    public final void writeRawByte(int n) {
        ensureCapacity(1);
        this.data[this.position] = (byte) n;
        this.position++;
    }

    /**
     * The high 32 bits are written first, so the long takes 8 bytes in big-endian order.
     */
    public final void writeLong(long n) {
        if (this.bigEndian) {
            writeInt((int) (n >> 32));
            writeInt((int) n);
            return;
        }
        writeInt((int) n);
        writeInt((int) (n >> 32));
    }

    /**
     * Returns a fresh copy; when nothing has been written, data is null and the result is an empty
     * array.
     */
    public final byte[] toByteArray() {
        byte[] result = new byte[this.position - this.start];
        if (this.data != null) {
            System.arraycopy(this.data, this.start, result, 0, this.position - this.start);
        }
        return result;
    }

    /**
     * lengthBytes of 1, 2 or 4 sets the width of the length prefix; any other value writes the
     * bytes without a prefix. A 1-byte prefix keeps only the low 8 bits of the length.
     */
    public final void writeString(String s, int lengthBytes) {
        byte[] bytes;
        try {
            bytes = TextCodec.encode(s);
        } catch (Exception e) {
            // If the codec fails, the platform default charset is used, so the bytes may differ
            // from what the codec would produce.
            bytes = s.getBytes();
        }
        switch (lengthBytes) {
            case 1:
                writeRawByte(bytes.length);
                break;
            case 2:
                writeShort(bytes.length);
                break;
            case 4:
                writeInt(bytes.length);
                break;
        }
        writeBytes(bytes);
    }

    public final int size() {
        return this.position - this.start;
    }
}
