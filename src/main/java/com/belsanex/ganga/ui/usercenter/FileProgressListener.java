/*
 * Progress callback that adds each reported byte count to the owning ResumableFileHandler's
 * bytesDone.
 */
package com.belsanex.ganga.ui.usercenter;

final class FileProgressListener implements ProgressListener
{
	private ResumableFileHandler owner; 

	FileProgressListener(ResumableFileHandler h)
	{
		owner = h;
	}

	@Override
	public final void onProgress(long v)
	{
		owner.bytesDone += v;
	}
}
