/*
 * Thread body for NetworkTask: it runs the task, swallows anything the task throws, and then
 * clears the task's thread field.
 */
package com.belsanex.ganga.ui.usercenter;

final class NetworkTaskRunner implements Runnable
{
	private NetworkTask task;
	NetworkTaskRunner(NetworkTask task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		try
		{
			task.run();
		}
		catch (Exception|Error e)
		{

		}
		task.thread = null; 
	}
}
