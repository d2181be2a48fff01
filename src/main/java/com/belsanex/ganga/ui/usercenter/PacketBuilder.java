/*
 * Serialises PacketItem objects into one byte array: a fixed int header, the version byte (4), the
 * item count as a short, then each item writing itself in the order it was added.
 */
package com.belsanex.ganga.ui.usercenter;

import java.util.LinkedList;
import java.util.List;

public final class PacketBuilder {
    private int version;
    private List items;

    public PacketBuilder() {
        version = 4;
        items = new LinkedList<PacketItem>();
    }

    public final byte[] toBytes() {
        ByteWriter writer = new ByteWriter();
        byte[] bytes = null;
        try {
            writer.writeInt(-1896898591);
            writer.writeRawByte(version);
            writer.writeShort(items.size());
            for (Object item : items) {
                ((PacketItem) item).write(writer);
            }
        } catch (Throwable e) {
            // Any failure while writing yields null rather than a partial array.
            return bytes;
        }
        bytes = writer.toByteArray();
        return bytes;
    }

    public final void addItem(PacketItem item) {
        items.add(item);
    }
}
