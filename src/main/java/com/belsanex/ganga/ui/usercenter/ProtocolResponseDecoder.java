/*
 * Turns a received byte range into a ResponseMessage tagged with the message type fixed at
 * construction, storing a copy of the bytes in the message's body buffer.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ProtocolResponseDecoder implements StreamDecoder {
    private int messageType;

    public ProtocolResponseDecoder(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public final ValueHolder decode(byte[] data, int offset, int length) {
        ResponseMessage message = new ResponseMessage(this.messageType);
        message.body = new ByteWriter();
        // Only the slice from offset to offset plus length is copied, so the caller's array can be
        // reused.
        message.body.writeBytes(data, offset, length);
        return message;
    }
}
