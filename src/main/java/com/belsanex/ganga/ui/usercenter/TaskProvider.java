/*
 * Lets a caller choose a task factory by URL: canHandle is checked first, then createTask builds
 * an unstarted task.
 */
package com.belsanex.ganga.ui.usercenter;

public interface TaskProvider
{
	public boolean canHandle(String url);
	public Startable createTask(DownloadTaskDefinition request);
}
