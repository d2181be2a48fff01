/*
 * Progress callback used by ResumableFileHandler for sized, undecoded copies; each reported count
 * is added to the owner's bytesDone.
 */
package com.belsanex.ganga.ui.usercenter;

final class FileResumeProgressListener implements ProgressListener
{
	private ResumableFileHandler owner; 

	FileResumeProgressListener(ResumableFileHandler h)
	{
		owner = h;
	}

	@Override
	public final void onProgress(long v)
	{
		owner.bytesDone += v;
	}
}
