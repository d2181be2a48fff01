package com.belsanex.ganga.ui.usercenter;

public final class IntDecoder2 implements StreamDecoder {
   public final ValueHolder decode(byte[] data, int offset, int length) {
      IntValue value = new IntValue(ApiConfig.INT_VALUE_TYPE);
      ByteReader reader = new ByteReader(data, offset, length);
      value.value3 = reader.readByte();
      return value;
   }
}
