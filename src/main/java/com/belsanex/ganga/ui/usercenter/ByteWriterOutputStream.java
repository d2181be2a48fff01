/*
 * Adapts a ByteWriter to the OutputStream interface, so stream-based code can write raw bytes into
 * it. close does nothing, so the writer stays usable afterwards.
 */
package com.belsanex.ganga.ui.usercenter;

import java.io.OutputStream;

public final class ByteWriterOutputStream extends OutputStream
{

    public ByteWriterOutputStream(ByteWriter bytewriter)
    {
        buffer = bytewriter;
    }

    public final void close()
    {
    }

    public final void write(int i)
    {
        buffer.writeRawByte(i);
    }

    public final void write(byte abyte0[])
    {
        buffer.writeBytes(abyte0);
    }

    private ByteWriter buffer;
}
