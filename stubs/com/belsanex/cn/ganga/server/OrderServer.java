/*
 * Stand-in for the game host's order server (a game's server, not part of this project), at ComReq.ORDER_URL.
 * Request: i32 type, i32 subtype, then the order body the adapter writes. Reply, XORed with 7:
 * one record {i32 subtype, i32 length, u8 ret, str orderNo, str transId}; ret 0 for an order (type 101), 1 otherwise.
 */
package com.belsanex.cn.ganga.server;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderServer {
	public static class Order {
		public String callbackUrl, callbackInfo, itemName, total, currency, userId, ext, orderNo, transId;
		public int pointType;
	}

	/** the orders received, oldest first */
	public final List<Order> orders = new CopyOnWriteArrayList<>();
	private HttpServer server;

	public OrderServer start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8070), 0);
		server.createContext("/order", exchange -> {
			IPR in = new IPR(exchange.getRequestBody().readAllBytes());
			int type = in.readI32();
			int subType = in.readI32();
			IPW reply = new IPW();
			if (type == 101) {
				Order order = new Order();
				order.callbackUrl = in.readUTF8AsStringWithLength(2);
				order.callbackInfo = in.readUTF8AsStringWithLength(2);
				order.pointType = in.readI32();
				order.itemName = in.readUTF8AsStringWithLength(2);
				order.total = in.readUTF8AsStringWithLength(2);
				order.currency = in.readUTF8AsStringWithLength(2);
				order.userId = in.readUTF8AsStringWithLength(2);
				order.ext = in.readUTF8AsStringWithLength(2);
				order.orderNo = "GO" + (100000 + orders.size());
				order.transId = "T" + System.nanoTime();
				orders.add(order);
				reply.write(new byte[] { 0 }, 0, 1);
				reply.writeUTF8WithLength(order.orderNo, 2);
				reply.writeUTF8WithLength(order.transId, 2);
			} else {
				reply.write(new byte[] { 1 }, 0, 1);
			}
			IPW record = new IPW();
			record.writeI32(subType);
			record.writeI32(reply.toByteArray().length);
			byte[] body = reply.toByteArray();
			record.write(body, 0, body.length);
			byte[] data = IBH.decodeXorVB1(record.toByteArray(), 7);
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		});
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}
}
