/*
 * Sends requests through one shared CommonHttpRequest, taking either raw bytes built with
 * RequestWriter or a ready PacketItem.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

public final class RequestManager {
    private CommonHttpRequest client = new CommonHttpRequest();

    public final void send(Context context, int flags, RequestWriter request, int cmd, int mode, ResponseCallback listener) {
        ByteWriter byteWriter = new ByteWriter();
        // The request's bytes are copied into a new writer, which is wrapped in a UserRequest
        // carrying cmd.
        byteWriter.writeBytes(request.writer.toByteArray());
        this.client.send(context, flags, new UserRequest(cmd, byteWriter), cmd, mode, listener);
    }

    /**
     * An existing PacketItem is passed through unchanged.
     */
    public final void send(Context context, int flags, PacketItem request, int cmd, int mode, ResponseCallback listener) {
        this.client.send(context, flags, request, cmd, mode, listener);
    }
}
