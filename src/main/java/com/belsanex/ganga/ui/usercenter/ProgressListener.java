package com.belsanex.ganga.ui.usercenter;

public interface ProgressListener {
	void onProgress(long bytes);
}
