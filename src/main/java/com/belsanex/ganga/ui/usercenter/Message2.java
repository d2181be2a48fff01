package com.belsanex.ganga.ui.usercenter;

public abstract class Message2 {
    private int code;

    public Message2() {
    }

    public Message2(int code) {
        this.code = code;
    }

    public final void writeHeader(ByteWriter writer, int size) {
        writer.writeShort(this.code);
        writer.writeInt(size);
    }

    public void write(ByteWriter writer) {
    }
}
