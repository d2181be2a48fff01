/*
 * Decides from a URL's prefix whether this provider can serve a request, and turns a matching
 * request definition into a NetworkTask that the caller must start itself.
 */
package com.belsanex.ganga.ui.usercenter;

public final class DefaultTaskProvider implements TaskProvider
{
	private static String prefixA = ProgressHelper.decodeText(new byte[] {104, 116, 116, 112, 58, 47, 47});
	private static String prefixB = ProgressHelper.decodeText(new byte[] {104, 116, 116, 112, 115, 58, 47, 47});

	@Override
	public final boolean canHandle(String url)
	{
		// The two prefixes are matched case-sensitively, and a null url throws
		// NullPointerException.
		return url.startsWith(prefixA) || url.startsWith(prefixB);
	}

	@Override
	public final Startable createTask(DownloadTaskDefinition request)
	{
		return new NetworkTask(request);
	}
}
