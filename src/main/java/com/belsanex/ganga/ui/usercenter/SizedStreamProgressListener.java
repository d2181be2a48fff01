/*
 * Progress callback for a sized StreamResponseHandler copy; each reported count is added to the
 * owner's bytesWritten.
 */
package com.belsanex.ganga.ui.usercenter;

final class SizedStreamProgressListener implements ProgressListener
{
	private StreamResponseHandler owner; 

	SizedStreamProgressListener(StreamResponseHandler h)
	{
		owner = h;
	}

	@Override
	public final void onProgress(long v)
	{
		owner.bytesWritten += v;
	}
}
