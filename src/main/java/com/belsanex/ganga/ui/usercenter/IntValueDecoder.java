package com.belsanex.ganga.ui.usercenter;

/**
 * Turns a field into an IntValue tagged ApiConfig.INT_VALUE_TYPE by reading only the field's first
 * byte; any further bytes are ignored.
 */
public final class IntValueDecoder implements StreamDecoder {
   public final ValueHolder decode(byte[] data, int offset, int length) {
      IntValue value = new IntValue(ApiConfig.INT_VALUE_TYPE);
      ByteReader reader = new ByteReader(data, offset, length);
      value.value = reader.readByte();
      return value;
   }
}
