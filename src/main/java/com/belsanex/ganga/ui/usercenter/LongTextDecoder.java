package com.belsanex.ganga.ui.usercenter;

/**
 * Reads a field as a byte id followed by two strings, each read with readString(2), and tags the
 * result ApiConfig.LONG_TEXT_TYPE.
 */
public final class LongTextDecoder implements StreamDecoder {
   public final ValueHolder decode(byte[] data, int offset, int length) {
      LongTextValue value = new LongTextValue(ApiConfig.LONG_TEXT_TYPE);
      ByteReader reader = new ByteReader(data, offset, length);
      value.id = reader.readByte();
      value.first = reader.readString(2);
      value.second = reader.readString(2);
      return value;
   }
}
