/*
 * Saves an HTTP response body to a file and can resume an earlier partial download kept in a temp
 * file next to it. configureRequest runs before each connect: it builds the temp and meta paths
 * from the base file and the suffix params, and when a temp file with matching saved metadata
 * exists, it adds conditional resume headers. configure runs after a 200 or 206: it checks a
 * resumed response against the saved metadata, writes fresh metadata when resuming is enabled,
 * copies the body and renames the temp file onto the target. bytesDone is shared with the two
 * progress listeners.
 */
package com.belsanex.ganga.ui.usercenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class ResumableFileHandler extends HttpConfigBase
{
	private String url; 
	private boolean resumeEnabled; 
	private boolean useGzip; 
	private File baseFile; 
	private String tempSuffix;
	private String metaSuffix;
	private File tempFile; 
	File metaFile;
	private ResumeInfo resumeInfo;
	/**
	 * Marker written first into every meta file and compared by ResumeInfo.loadMeta to reject
	 * files it did not write.
	 */
	static final String metaMagic = ProgressHelper.decodeText(new byte[] {});
	/**
	 * Bytes already in the output file. It starts from the existing file length and grows through
	 * the progress listeners.
	 */
	long bytesDone;
	/**
	 * True only when configureRequest found usable metadata and sent the resume headers.
	 */
	private boolean resumed; 

	public ResumableFileHandler(File outputFile)
	{
		baseFile = outputFile;
	}

	@Override
	public final void configureRequest(HttpURLConnection c, DownloadTaskDefinition request, URL url)
	{
		try
		{
			// run calls this on every attempt, so the url stored here is the current one after any
			// redirects.
			this.url = url.toString();
			useGzip = (Boolean)request.getParamOrDefault(DownloadTaskDefinition.DECODE_KEY, Boolean.TRUE); 
			tempSuffix = (String)request.getParamOrDefault(DownloadTaskDefinition.TEMP_SUFFIX_KEY, ""); 
			tempFile = new File(baseFile.getAbsolutePath()+tempSuffix); 
			resumeEnabled = (Boolean)request.getParamOrDefault(DownloadTaskDefinition.RESUME_KEY, Boolean.FALSE); 
			metaSuffix = (String)request.getParamOrDefault(DownloadTaskDefinition.META_SUFFIX_KEY, ""); 
			metaFile = new File(baseFile.getAbsoluteFile()+metaSuffix);
			if (tempFile.exists())
			{
				// A temp path that exists but is not a regular file aborts the attempt.
				if (!tempFile.isFile())
					throw new IOException("");
				bytesDone = tempFile.length();
				// The saved metadata is only consulted when resuming is enabled or the temp file
				// is empty. It is used only if it names the same URL and holds a version tag or a
				// last-modified value.
				if ((bytesDone == 0) || resumeEnabled) 
				{
					resumeInfo = new ResumeInfo(this);
					if (resumeInfo.loadMeta() && resumeInfo.url.equals(url.toString()) && (resumeInfo.hasVersionTag || resumeInfo.hasLastModified))
					{
						resumed = true;
						// The version tag is preferred over last-modified for STRING_F. STRING_C
						// asks for the rest of the file: with 5000 bytes present, its value is
						// STRING_D followed by 5000-.
						c.setRequestProperty(STRING_F, resumeInfo.hasVersionTag ? resumeInfo.versionTag : resumeInfo.lastModified);
						c.setRequestProperty(STRING_C, STRING_D+bytesDone+"-");
					}
					else
						resumeInfo = null;
				}
				// A temp file that cannot be resumed is deleted, so this attempt starts from zero.
				if (!resumed)
					tempFile.delete();
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	private static boolean isIdentityEncoding(String e)
	{
		// The comparison here is exact, with no trimming or lowercasing, unlike the encoding
		// checks in configure.
		return (e == null) || (!e.equals(STRING_G) && !e.equals(STRING_J) &&
				!e.equals(STRING_I));
	}

	/**
	 * Returns the number after the '/' in a value that starts with STRING_E, so a value ending in
	 * /12345 gives 12345. It returns -1 when the header is missing, lacks the prefix, ends at the
	 * slash or has a non-numeric total.
	 */
	private static long parseContentRangeLength(String h)
	{
		long r = -1;
		if (h == null) 
			return r;
		h = h.trim().toLowerCase(Locale.ENGLISH);
		if (h.startsWith(STRING_E))
		{
			var i = h.indexOf("/"); 
			if ((i < 0) || (i == h.length()-1)) 
				return r;
			h = h.substring(i+1).trim();
			if (h.length() != 0)
			{
				try
				{
					r = Long.parseLong(h);
				}
				catch (Exception e)
				{

				}
			}
		}
		return r;
	}

	@Override
	public final void configure(HttpURLConnection c)
	{
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			var s = c.getResponseCode(); 
			var e = c.getContentEncoding(); 
			var l = c.getContentLength(); 
			var v = c.getHeaderField(STRING_H); 
			var n = c.getHeaderField(STRING_B); 
			var m = c.getHeaderField(STRING_L); 
			// false when appending straight to the target file, so no temp file has to replace it
			var rename = true;
			// A 206 that this handler did not ask for is appended straight to the existing target
			// file, and bytesDone starts at that file's length.
			if (s == HttpURLConnection.HTTP_PARTIAL)
			{
				if (!resumed) 
				{
					if (!baseFile.exists() || !baseFile.isFile())
						throw new IOException("");
					out = new FileOutputStream(baseFile, true);
					bytesDone = baseFile.length();
					rename = false;
				}
				else
				{
					var ok = true;
					var k = parseContentRangeLength(c.getHeaderField(STRING_A)); 
					// A resumed 206 is kept only if it is not encoded, has a known length that
					// fits in the bytes still missing, reports the saved total and matches any
					// saved version tag or entity tag. For example, with a total of 10000 and 4000
					// bytes in the temp file, the body may be at most 6000 bytes.
					if (!isIdentityEncoding(e) || (l < 0) || (l > resumeInfo.totalLength-
							tempFile.length()) || (k != resumeInfo.totalLength))
						ok = false;
					else if (((v != null) && resumeInfo.hasVersionTag && !v.equals(resumeInfo.versionTag)) || ((n != null) && resumeInfo.hasEtag && !n.equals(
							resumeInfo.etag)))
						ok = false;
					if (!ok)
					{
						// On a mismatch the partial download is discarded, so the next attempt
						// starts fresh.
						metaFile.delete(); 
						tempFile.delete();
						throw new IOException("");
					}
					out = new FileOutputStream(tempFile, true);
					bytesDone = tempFile.length();
				}
			}
			else if (s == HttpURLConnection.HTTP_OK)
			{
				// A full 200 makes any resume state void, so the old temp and meta files are
				// removed.
				if (resumed) 
				{
					resumed = false;
					resumeInfo = null;
					tempFile.delete(); 
					metaFile.delete();
				}
				if (resumeEnabled) 
				{
					// Metadata is saved only when the body is stored as sent, its length is
					// positive, and there is a last-modified or version value to check on a later
					// resume.
					if ((isIdentityEncoding(e) || !useGzip) && (l > 0) && (((m != null) && (m.length() > 0)) || ((v != null) && (v.length() > 0))))
					{
						resumeInfo = new ResumeInfo(this);
						resumeInfo.url = url;
						resumeInfo.hasEtag = (n != null) && (n.length() > 0);
						resumeInfo.etag = n; 
						resumeInfo.hasLastModified = (m != null) && (m.length() > 0);
						resumeInfo.lastModified = m;
						resumeInfo.hasVersionTag = (v != null) && (v.length() > 0);
						resumeInfo.versionTag = v; 
						resumeInfo.totalLength = l;
						var f = resumeInfo.owner.metaFile;
						try
						{
							var b = new ByteWriter();
							// The fields must stay in the order loadMeta reads them: marker, URL,
							// total length, then a flag byte and a string for each of etag,
							// last-modified and version tag. Each writeString width must match the
							// width readString uses.
							b.writeString(metaMagic, 1);
							b.writeString(resumeInfo.url, 2);
							b.writeLong(resumeInfo.totalLength);
							b.writeByte(resumeInfo.hasEtag ? 1 : 0);
							b.writeString(resumeInfo.hasEtag ? resumeInfo.etag : "", 2);
							b.writeByte(resumeInfo.hasLastModified ? 1 : 0);
							b.writeString(resumeInfo.hasLastModified ? resumeInfo.lastModified : "", 2);
							b.writeByte(resumeInfo.hasVersionTag ? 1 : 0);
							b.writeString(resumeInfo.hasVersionTag ? resumeInfo.versionTag : "", 2);
							FileUtil.writeFile(b.toByteArray(), f);
						}
						catch (Exception ex)
						{
							// If the write fails, the meta file is deleted; the download continues
							// but cannot be resumed later.
							f.delete();
						}
					}
				}
				// Truncates the temp file, so the download starts over from zero.
				out = new FileOutputStream(tempFile);
				bytesDone = 0;
			}
			var raw = c.getInputStream();
			in = raw;
			InputStream x = null;
			// A stream the platform has already decoded is read as it is.
			if (raw instanceof GZIPInputStream || raw.getClass().getName().equals(STRING_K))
				x = raw;
			else if ((e != null) && useGzip)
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
						// The STRING_K class is loaded reflectively; if it is missing or cannot
						// wrap the stream, the attempt fails.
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
				UserCenterManager.copyStream(raw, l, out, 4096, new FileResumeProgressListener(this));
			else
			{
				in = raw;
				if (x != null) 
					in = x;
				UserCenterManager.copyStream(in, out, 4096, new FileProgressListener(this));
			}
			// The output is closed before the rename so all its bytes are on disk.
			out.close();
			out = null;
			if (rename)
			{
				baseFile.delete();
				tempFile.renameTo(baseFile);
			}
			// Once the file is complete, its meta file is no longer needed for resuming.
			metaFile.delete(); 
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
		finally
		{
			if (out != null)
				try
			{
					out.close();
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
