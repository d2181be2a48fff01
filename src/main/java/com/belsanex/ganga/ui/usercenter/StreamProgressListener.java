/*
 * Progress callback for a StreamResponseHandler copy read to its end; each reported count is added
 * to the owner's bytesWritten.
 */
package com.belsanex.ganga.ui.usercenter;

final class StreamProgressListener implements ProgressListener
{
	private StreamResponseHandler owner; 

	StreamProgressListener(StreamResponseHandler h)
	{
		owner = h;
	}

	@Override
	public final void onProgress(long v)
	{
		owner.bytesWritten += v;
	}
}
