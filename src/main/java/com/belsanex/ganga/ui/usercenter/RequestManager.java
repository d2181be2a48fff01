package com.belsanex.ganga.ui.usercenter;

import android.content.Context;

public final class RequestManager {
    private CommonHttpRequest client = new CommonHttpRequest();

    public final void send(Context context, int protocol, RequestWriter request, int cmd, int param, ResponseCallback listener) {
        ByteWriter byteWriter = new ByteWriter();
        byteWriter.writeBytes(request.writer.toByteArray());
        this.client.send(context, protocol, new UserRequest(cmd, byteWriter), cmd, param, listener);
    }

    public final void send(Context context, int protocol, PacketItem request, int cmd, int param, ResponseCallback listener) {
        this.client.send(context, protocol, request, cmd, param, listener);
    }
}
