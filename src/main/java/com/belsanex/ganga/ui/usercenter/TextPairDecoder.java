package com.belsanex.ganga.ui.usercenter;

/**
 * Reads an unsigned byte id followed by two strings, each read with readString(2). The value is
 * tagged with the constructor's version, which PacketDecoder then uses as its lookup key.
 */
public final class TextPairDecoder implements StreamDecoder {
   private int version;

   public TextPairDecoder(int version) {
      this.version = version;
   }

   public final ValueHolder decode(byte[] data, int offset, int length) {
      TextPairValue value = new TextPairValue(this.version);
      ByteReader reader = new ByteReader(data, offset, length);
      value.id = reader.readUnsignedByte();
      value.first = reader.readString(2);
      value.second = reader.readString(2);
      return value;
   }
}
