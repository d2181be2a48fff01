/*
 * Runs one HTTP request on its own thread, with retries and redirect following, and then reports
 * the final status to the request's listener. The constructor picks a response handler from the
 * payload type and reads the retry and redirect limits. start launches a NetworkTaskRunner, which
 * calls run. Each attempt opens a connection, applies timeouts, method, handler setup and headers,
 * sends any body and then reacts to the status: 200 or 206 hands the connection to the handler,
 * 304 finishes, 301 or 302 changes url and loops, and anything else or an exception counts as a
 * failed attempt. The state is shared between start and run through stateLock.
 */
package com.belsanex.ganga.ui.usercenter;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Set;

public final class NetworkTask implements Startable
{
	/**
	 * Read and written through getState and setState under stateLock; finalize reads it directly.
	 */
	private TaskStatus state = TaskStatus.Stopped; 
	/**
	 * Set by start and cleared by NetworkTaskRunner once run returns.
	 */
	Thread thread; 
	private Object stateLock = new Object(); 
	private HttpURLConnection connection;
	private DownloadTaskDefinition request;
	private URL url; 
	private ConnectionConfigurator responseHandler; 
	private ListenerBinding callback;
	/**
	 * These defaults are overwritten in the constructor, where the default retry delay is 100 ms.
	 */
	private int maxRetries = 3;
	private int retryDelay = 1000;
	/**
	 * Counts finished attempts, redirects included. With maxRetries 3, attempts 0 through 3 run,
	 * so there are at most four tries; maxRetries -1 removes the limit.
	 */
	private int attempts;
	private int maxRedirects = 30;
	private boolean allowRedirects = true;
	private Integer responseCode;
	/**
	 * Kept across attempts, so redirects are counted for the whole task, not per attempt.
	 */
	private int redirectCount;
	private static final String proxyTypeA = ProgressHelper.decodeText(new byte[] {});
	private static final String proxyTypeB = ProgressHelper.decodeText(new byte[] {});
	private static final String proxyHost = ProgressHelper.decodeText(new byte[] {});
	/**
	 * Header read on a 301 or 302 to find the new target.
	 */
	private static final String locationHeader = ProgressHelper.decodeText(new byte[] {76, 111, 99, 97, 116, 105, 111, 110});
	/**
	 * Header set from the body size when that size is known before sending.
	 */
	private static final String contentLengthHeader = ProgressHelper.decodeText(new byte[] {67, 111, 110, 116, 101, 110, 116, 45, 76, 101, 110, 103, 116, 104});

	public NetworkTask(DownloadTaskDefinition r)
	{
		try
		{
			request = r;
			url = new URL(request.url);
			// String and File payloads go to a resumable file. OutputStream, ByteWriter,
			// ByteBuffer and byte[] payloads are copied into a stream. The true flag marks
			// wrappers built here, which the handler may close; a caller's own OutputStream is
			// passed with false. Any other type, or null, leaves no handler, so the response body
			// is never read.
			var s = r.payload;
			HttpConfigBase h = null;
			if (s != null)
				if (s instanceof String)
					h = new ResumableFileHandler(new File((String)s));
				else if (s instanceof File)
					h = new ResumableFileHandler(((File)s).getAbsoluteFile());
				else if (s instanceof OutputStream)
					h = new StreamResponseHandler((OutputStream)s, false);
				else if (s instanceof ByteWriter)
					h = new StreamResponseHandler(new ByteWriterOutputStream((ByteWriter)s), true);
				else if (s instanceof ByteBuffer)
					h = new StreamResponseHandler(new ByteBufferOutputStream((ByteBuffer)s), true);
				else if (s instanceof byte[])
					h = new StreamResponseHandler(new ByteBufferOutputStream(ByteBuffer.wrap((byte[])s)), true);
			responseHandler = h;
			// The casts require Integer and Boolean param values; any other type throws here and
			// is rethrown unchecked.
			maxRetries = (Integer)r.getParamOrDefault(DownloadTaskDefinition.RETRIES_KEY, 3);
			retryDelay = (Integer)r.getParamOrDefault(DownloadTaskDefinition.RETRY_DELAY_KEY, 100);
			maxRedirects = (Integer)r.getParamOrDefault(DownloadTaskDefinition.MAX_REDIRECTS_KEY, 30);
			allowRedirects = (Boolean)r.getParamOrDefault(DownloadTaskDefinition.FOLLOW_REDIRECTS_KEY, Boolean.TRUE);
			callback = new ListenerBinding(r.listener, r.extra);
		}
		catch (Throwable t)
		{
			// Rethrows checked exceptions such as MalformedURLException without declaring them.
			throw sneakyThrow(t);
		}
	}

	private void setState(TaskStatus s)
	{
		synchronized (stateLock)
		{
			state = s;
		}
	}

	@Override
	public final void start()
	{
		// Only a Stopped task starts. After run has set Finished or Error, later calls to start do
		// nothing.
		if (getState() == TaskStatus.Stopped)
		{
			thread = new Thread(new NetworkTaskRunner(this));
			// The state is set before the thread starts, so run sees Started, and its finally
			// block can turn a failure into Error.
			setState(TaskStatus.Started);
			thread.start();
		}
	}

	private void disconnectQuietly()
	{
		if (connection != null)
			try
		{
				connection.disconnect();
			}
			catch (Exception|Error ignore)
			{
			}
	}

	private boolean hasBody()
	{
		return request.getParam(DownloadTaskDefinition.BODY_KEY) != null;
	}

	/**
	 * Every param whose key does not start with '@' is sent as a request header. Null values are
	 * skipped; any other non-String value throws ClassCastException, which run counts as a failed
	 * attempt.
	 */
	private static void applyRequestHeaders(HttpURLConnection c, DownloadTaskDefinition request)
	{
		for (var e : (Set<String>)request.params.keySet())
		{
			if (e.startsWith("@"))
				continue;
			var v = (String)request.params.get(e);
			if (v != null)
				c.setRequestProperty(e, v);
		}
	}

	public final void run()
	{
		var fail = true; 
		try
		{
			for (; ; )
			{
				// Checked before every attempt: the loop ends once the retries are used up or the
				// state is Canceled.
				if (((attempts > maxRetries) && (maxRetries != -1)) || (getState() == TaskStatus.Canceled))
					break;
				try
				{
					// A missing network is treated like any other failed attempt and goes through
					// the retry delay.
					if (!ProgressHelper.isNetworkAvailable()) 
						throw new IOException("");
					var p = ProgressHelper.getProxyHost(); 
					Proxy x = null;
					// A proxy is built only when the reported proxy host equals one of the two
					// configured values. It is used only when attempts > 1, so attempts 0 and 1
					// always connect directly and the proxy is tried from the third attempt on.
					if ((p != null) && (p.equals(proxyTypeA) || p.equals(proxyTypeB)))
						x = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
					if ((x != null) && (attempts > 1))
						connection = (HttpURLConnection)url.openConnection(x);
					else
						connection = (HttpURLConnection)url.openConnection();
					// The read timeout defaults to 30000 ms, and the connect timeout defaults to
					// the read timeout.
					var t = (Integer)request.getParamOrDefault(DownloadTaskDefinition.READ_TIMEOUT_KEY, 30000);
					connection.setReadTimeout(t);
					connection.setConnectTimeout((Integer)request.getParamOrDefault(DownloadTaskDefinition.CONNECT_TIMEOUT_KEY, t));
					var method = (String)request.getParam(DownloadTaskDefinition.METHOD_KEY);
					// Without an explicit method, a request with a body uses POST and one without
					// uses GET.
					if (method == null)
						method = hasBody() ? "POST" : "GET";
					connection.setRequestMethod(method);
					// The handler sets its headers before applyRequestHeaders, so a request param
					// with the same name replaces what the handler set.
					if (responseHandler != null)
					{
						connection.setDoInput(true);
						responseHandler.configureRequest(connection, request, url);
					}
					applyRequestHeaders(connection, request); 
					var body = request.getParam(DownloadTaskDefinition.BODY_KEY);
					// The length header is added only for body types whose size is known in
					// advance; a LengthProvider reporting a negative length gets none.
					if (body != null)
					{
						connection.setDoOutput(true);
						if (body instanceof byte[])
							connection.addRequestProperty(contentLengthHeader, Integer.toString(((byte[])body).length));
						else if (body instanceof File)
							connection.addRequestProperty(contentLengthHeader, Long.toString(((File)body).length()));
						else if (body instanceof ByteBuffer)
							connection.addRequestProperty(contentLengthHeader, Integer.toString(((ByteBuffer)body).remaining()));
						else if (body instanceof ByteWriter)
							connection.addRequestProperty(contentLengthHeader, Integer.toString(((ByteWriter)body).size()));
						else if (body instanceof LengthProvider)
						{
							var l = ((LengthProvider)body).getLength();
							if (l >= 0)
								connection.addRequestProperty(contentLengthHeader, Long.toString(l));
						}
					}
					connection.connect();
					if (hasBody()) { 
						body = request.getParam(DownloadTaskDefinition.BODY_KEY);
						if (body != null)
						{
							// The body is written after connect. A File is copied in 4096-byte
							// chunks and closed even if copying fails. A ByteBuffer is written
							// from its backing array without moving its position, so it needs an
							// accessible array.
							var w = connection.getOutputStream();
							if (body instanceof byte[])
								w.write((byte[])body);
							else if (body instanceof File)
							{
								var in = new FileInputStream((File)body);
								try
								{
									UserCenterManager.copyStream(in, -1, w, 4096, null);
								}
								finally
								{
									in.close();
								}
							}
							else if (body instanceof ByteBuffer)
							{
								var b = (ByteBuffer)body;
								w.write(b.array(), b.arrayOffset()+b.position(), b.remaining());
							}
							else if (body instanceof ByteWriter)
							{
								var b = (ByteWriter)body;
								// A ByteWriter sends only the bytes from start up to position.
								w.write(b.data, b.start, b.position-b.start);
							}
							else if (body instanceof LengthProvider)
								UserCenterManager.copyStream((InputStream)body, ((LengthProvider)body).getLength(), w, 4096, null);
							w.close();
						}
					}
					responseCode = connection.getResponseCode();
					if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM) || (responseCode == HttpURLConnection.HTTP_MOVED_TEMP))
					{
						if (allowRedirects)
						{
							// With maxRedirects 30, the 30th redirect ends the loop while fail is
							// still true, so the task ends in Error.
							if (++redirectCount >= maxRedirects)
								break;
							var l = connection.getHeaderField(locationHeader); 
							if (l != null)
							{
								// If the new location cannot be parsed, the finally block restores
								// the old url and the exception reaches the outer catch as a
								// failed attempt. A redirect that succeeds also falls through to
								// ++attempts and the delay, so it uses up one retry.
								var uo = url;
								var ok2 = false;
								try
								{
									url = new URL(url, l);
									ok2 = true;
								}
								finally
								{
									if (!ok2)
										url = uo; 
								}
							}
						}
					}
					else if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_PARTIAL))
					{
						// The handler reads the body while the connection is still open. If it
						// throws, the state stays Started and the attempt is retried.
						if (responseHandler != null)
							responseHandler.configure(connection);
						setState(TaskStatus.Finished);
						fail = false;
						break;
					}
					else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) 
					{
						setState(TaskStatus.Finished);
						fail = false;
						break;
					}
				}
				catch (Throwable ignore)
				{
				}
				finally
				{
					// The connection is dropped after every attempt, including a successful one.
					disconnectQuietly();
				}
				++attempts;
				try
				{
					if (retryDelay > 0)
						Thread.sleep(retryDelay);
				}
				catch (InterruptedException ignore)
				{
				}
			}
		}
		finally
		{
			// Only a task still marked Started becomes Error; a Canceled or Finished state is
			// reported unchanged.
			if (fail && (getState() == TaskStatus.Started))
				setState(TaskStatus.Error);
			var b = callback;
			var s = getState();
			if (b.listener != null)
			{
				// deliver on the given handler's thread when there is one
				if ((b.argument != null) && (b.argument instanceof Handler))
					((Handler)b.argument).post(new TaskStatusNotifier(b, this, s, null));
				else
					b.listener.onDownloadTaskStatusChanged(s);
			}
		}
	}

	private TaskStatus getState()
	{
		synchronized (stateLock)
		{
			return state;
		}
	}

	@Override
	public final void finalize()
	{
		// A task collected while it is still Started drops its connection; any error from doing so
		// is ignored.
		if ((connection != null) && (state == TaskStatus.Started))
			try
		{
				connection.disconnect();
			}
			catch (Throwable ignore)
			{
			}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		throw (T)t;
	}
}
