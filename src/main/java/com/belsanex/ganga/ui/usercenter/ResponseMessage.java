/*
 * ValueHolder that carries the response bytes which ProtocolResponseDecoder copies into body.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ResponseMessage extends ValueHolder {
    public ByteWriter body;

    public ResponseMessage(int messageType) {
        super(messageType);
    }
}
