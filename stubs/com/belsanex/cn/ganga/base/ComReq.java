/*
 * Stand-in for the ganga host framework's request sender (the host is not part of this project):
 * posts type, subtype and the written body to the host's order server, and hands the reply to the
 * project's NetworkTask on the main thread.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.net.NetworkTask;
import com.belsanex.cn.ganga.task.TaskState;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ComReq {
	public static final String ORDER_URL = "http://order.ganga.example:8070/order";

	public void request(Context context, IPW writer, int type, int subType, IHttpListener listener) {
		final NetworkTask task = new NetworkTask();
		task.listener = listener;
		task.requestId = subType;
		new Thread(() -> {
			TaskState state = TaskState.Finished;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(ORDER_URL).openConnection();
				connection.setDoOutput(true);
				try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
					out.writeInt(type);
					out.writeInt(subType);
					out.write(writer.toByteArray());
				}
				try (InputStream in = connection.getInputStream()) {
					task.stateHolder.setData(in.readAllBytes());
				}
			} catch (Exception e) {
				state = TaskState.Error;
			}
			final TaskState result = state;
			new Handler(Looper.getMainLooper()).post(() -> task.onStateChanged(result));
		}).start();
	}
}
