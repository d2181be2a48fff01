package com.belsanex.ganga.ui.usercenter;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Adapts a ByteBuffer to the OutputStream API, so each write goes straight into the wrapped buffer
 * at its current position and advances it. close does nothing, and the buffer stays usable
 * afterwards.
 */
public final class ByteBufferOutputStream extends OutputStream {
   private ByteBuffer buffer;

   public ByteBufferOutputStream(ByteBuffer buffer) {
      this.buffer = buffer;
   }

   public final void write(int value) {
      byte b = (byte)value;
      // ByteBuffer.put throws BufferOverflowException when the buffer has no room left, so callers
      // must size the buffer beforehand.
      this.buffer.put(b);
   }

   public final void write(byte[] data) {
      this.buffer.put(data);
   }

   public final void write(byte[] data, int offset, int length) {
      this.buffer.put(data, offset, length);
   }

   public final void close() {
   }
}
