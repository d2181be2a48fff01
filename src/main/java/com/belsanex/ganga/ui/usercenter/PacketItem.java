/*
 * Base class for outgoing protocol items. writeHeader emits a 2-byte code followed by a 4-byte
 * size, six bytes in all.
 */
package com.belsanex.ganga.ui.usercenter;

public abstract class PacketItem {
    private int code;

    public PacketItem() {
    }

    public PacketItem(int code) {
        this.code = code;
    }

    public final void writeHeader(ByteWriter writer, int size) {
        writer.writeShort(this.code);
        writer.writeInt(size);
    }

    /**
     * The default writes nothing; subclasses such as BodyMessage supply the output.
     */
    public void write(ByteWriter writer) {
    }
}
