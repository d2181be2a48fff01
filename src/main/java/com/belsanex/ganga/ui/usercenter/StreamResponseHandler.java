/*
 * Copies an HTTP response body into a given OutputStream and decodes compressed encodings unless
 * the decode param turns that off. configureRequest only reads settings. configure, called after a
 * 200 or 206, picks the stream to read, copies it while bytesWritten tracks progress, and then
 * closes the input, and also the output when closeOutput is set.
 */
package com.belsanex.ganga.ui.usercenter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class StreamResponseHandler extends HttpConfigBase
{
	private OutputStream output; 
	/**
	 * True for the wrappers NetworkTask builds around its own buffers; false for an OutputStream
	 * the caller passed in.
	 */
	private boolean closeOutput; 
	private boolean decodeResponse; 
	long bytesWritten;

	public StreamResponseHandler(OutputStream o, boolean c)
	{
		output = o;
		closeOutput = c;
	}

	@Override
	public final void configureRequest(HttpURLConnection c, DownloadTaskDefinition request, URL url)
	{
		decodeResponse = (Boolean)request.getParamOrDefault(DownloadTaskDefinition.DECODE_KEY, Boolean.TRUE); 
		closeOutput = (Boolean)request.getParamOrDefault(DownloadTaskDefinition.DECODE_KEY, closeOutput);
	}

	@Override
	public final void configure(HttpURLConnection c)
	{
		InputStream in = null;
		try
		{
			var e = c.getContentEncoding(); 
			var l = c.getContentLength(); 
			var raw = c.getInputStream();
			in = raw;
			InputStream x = null;
			// A stream the platform has already decoded is read as it is.
			if (raw instanceof GZIPInputStream || raw.getClass().getName().equals(STRING_K))
				x = raw;
			else if ((e != null) && decodeResponse)
			{
				e = e.trim().toLowerCase(Locale.ENGLISH);
				if (e.equals(STRING_G))
				{
					x = new GZIPInputStream(raw);
				}
				else if (e.equals(STRING_J))
				{
					try
					{
						x = (InputStream)Class.forName(STRING_K).getConstructor(InputStream.class).newInstance(raw);
					}
					catch (Exception ex)
					{
						throw new IOException("");
					}
				}
				else if (e.equals(STRING_I))
				{
					throw new IOException("");
				}
			}
			// When the length is known and nothing is decoded, the length is passed to the copy;
			// otherwise the stream is read to its end.
			if ((l >= 0) && (x == null))
				UserCenterManager.copyStream(raw, l, output, 4096, new SizedStreamProgressListener(this));
			else
			{
				in = raw;
				if (x != null) 
					in = x;
				UserCenterManager.copyStream(in, output, 4096, new StreamProgressListener(this));
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
		finally
		{
			// The input is always closed; the output only when closeOutput holds.
			if (closeOutput)
				if (output != null)
					try
				{
						output.close();
					}
					catch (Exception ignore)
					{
					}
			if (in != null)
				try
			{
					in.close();
				}
				catch (Exception ignore)
				{
				}
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		throw (T)t;
	}
}
