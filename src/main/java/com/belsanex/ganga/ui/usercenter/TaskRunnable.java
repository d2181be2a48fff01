package com.belsanex.ganga.ui.usercenter;

final class TaskRunnable implements Runnable {
	TaskRunnable(ListenerBinding binding, Startable request, TaskStatus callback, Object arg) {
		this.target = binding;
		this.request = request;
		this.callback = callback;
		this.arg = arg;
	}

	@Override
	public final void run() {
		try {
			CommonHttpRequest http = target.listener;
			http.onDownloadTaskStatusChanged(callback);
		} catch(Throwable e) {
		}
	}

	private ListenerBinding target;
	private final Startable request;
	private final TaskStatus callback;
	private final Object arg;
}
