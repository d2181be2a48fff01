/*
 * Builds a message whose payload is collected in a lazily created body buffer and written after
 * the header from PacketItem, with the header's size field set to the body's byte count.
 */
package com.belsanex.ganga.ui.usercenter;

public abstract class BodyMessage extends PacketItem {
    private ByteWriter body;

    public BodyMessage(int messageCode) {
        super(messageCode);
    }

    /**
     * Creates the buffer on first use, so callers fill it through this accessor before write is
     * called.
     */
    public final ByteWriter getBody() {
        if (this.body == null) {
            this.body = new ByteWriter();
        }
        return this.body;
    }

    @Override
    public final void write(ByteWriter writer) {
        // A message whose body was never requested is written as a bare six-byte header with size
        // 0.
        if (this.body == null) {
            writeHeader(writer, 0);
            return;
        }
        // For example, a 10-byte body yields a 16-byte header-plus-body record.
        writeHeader(writer, this.body.size());
        writer.writeBytes(this.body.toByteArray());
    }
}
