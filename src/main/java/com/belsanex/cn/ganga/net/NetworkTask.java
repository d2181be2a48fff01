package com.belsanex.cn.ganga.net;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.protocol.PayResponse;
import com.belsanex.cn.ganga.protocol.Request;
import com.belsanex.cn.ganga.protocol.Response;
import com.belsanex.cn.ganga.protocol.Schema;
import com.belsanex.cn.ganga.task.ResponseBuffer;
import com.belsanex.cn.ganga.task.TaskListener;
import com.belsanex.cn.ganga.task.TaskState;
import com.belsanex.cn.ganga.util.ByteCounter;
import com.belsanex.cn.ganga.util.Codec;
import com.belsanex.cn.ganga.util.LogUtil;
import com.belsanex.cn.ganga.util.StateHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class NetworkTask implements TaskListener{
	public IHttpListener listener;
	public int requestId;
	public ResponseBuffer responseBuffer = new ResponseBuffer();
	public StateHolder stateHolder = new StateHolder();

	public NetworkTask() {
		super();
	}

	public static String md5Hex(String src) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = src.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void copyStream(InputStream in, long length,
			OutputStream out, int bufferSize, ByteCounter counter) {
		try {
			if (length == 0)
				return;
			if (bufferSize <= 0)
				bufferSize = 4096;
			if (length > 0 && length < bufferSize)
				bufferSize = (int) length;

			byte[] buffer = new byte[bufferSize];

			if (length < 0) {
				while (true) {
					int c = in.read(buffer, 0, bufferSize);
					if (c < 0)
						break;
					if (c > 0) {
						out.write(buffer, 0, c);
						if (counter != null)
							counter.count(c);
					}
				}
			} else {
				long rest = length;
				while (rest > 0) {
					int c = in.read(buffer, 0, Math.min((int) rest, bufferSize));
					if (c < 0)
						throw new IOException("unexpected end of stream");
					if (c > 0) {
						out.write(buffer, 0, c);
						if (counter != null)
							counter.count(c);
						rest -= c;
					}
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static void copyStream(InputStream in, OutputStream out,
			int bufferSize, ByteCounter counter) {
		copyStream(in, -1, out, bufferSize, counter);
	}

	public static byte[] readBytes(InputStream in, int length, int bufferSize,
			ByteCounter counter) {
		try {
			if (length == 0)
				return new byte[0];

			byte[] result;

			if (length > 0) {
				result = new byte[length];
				int rest = length;
				while (rest > 0) {
					int c = in.read(result, length - rest, rest);
					if (c < 0)
						throw new IOException("unpected end of stream");
					rest -= c;
					if (counter != null)
						counter.count(c);
				}
			} else {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				try {
					copyStream(in, -1, buffer, bufferSize, counter);
				} finally {
					buffer.close();
				}
				result = buffer.toByteArray();
			}
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void onStateChanged(TaskState state) {
		if (state == null)
			return;
		switch (state) {
		case Started:
			break;

		case Stopped:
		case Canceled:
		case Error:
			listener.response(false, null, "");
			break;

		case Finished:
			// 解析
			try {
				byte[] responseData = Codec
						.decode(stateHolder.getData(), 7);
				Schema schema = new Schema();
				Request request = new Request(requestId);
				schema.register(requestId, request);
				Response response = schema
						.parse(responseData);

				if (response != null) {
					PayResponse payResponse = (PayResponse) response
							.get(requestId);
					if (payResponse != null && payResponse.keyData!=null ) {
						byte[] key = payResponse.keyData.getKey();
						IPR ipr = new IPR(key);
						listener.response(true,ipr , "");
						return;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtil.log("ga", e.toString());
			}
			listener.response(false, null, "");
			break;
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
