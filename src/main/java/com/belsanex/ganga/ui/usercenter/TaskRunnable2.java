package com.belsanex.ganga.ui.usercenter;

final class TaskRunnable2 implements Runnable
{
	private NetworkTask task;
	TaskRunnable2(NetworkTask task)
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
		task.tt = null; 
	}
}
