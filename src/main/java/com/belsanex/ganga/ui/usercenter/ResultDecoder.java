package com.belsanex.ganga.ui.usercenter;

/**
 * Decodes a field into a CodeResponse tagged ApiConfig.CODE_RESPONSE_TYPE, whose code is the
 * field's first byte.
 */
public final class ResultDecoder implements StreamDecoder {
   public final ValueHolder decode(byte[] data, int offset, int length) {
      CodeResponse response = new CodeResponse(ApiConfig.CODE_RESPONSE_TYPE);
      ByteReader reader = new ByteReader(data, offset, length);
      response.code = reader.readByte();
      return response;
   }
}
