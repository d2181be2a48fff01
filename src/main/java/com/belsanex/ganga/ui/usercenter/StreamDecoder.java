/*
 * Decodes byteSize bytes of buffer, starting at startIndex, into a ValueHolder.
 */
package com.belsanex.ganga.ui.usercenter;

public interface StreamDecoder {

	ValueHolder decode(byte[] buffer, int startIndex, int byteSize);
}
