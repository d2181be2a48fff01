/*
 * When run, passes the stored status to the listener of its ListenerBinding. Any Throwable thrown
 * by the listener is caught and dropped, so it never reaches the thread running this.
 */
package com.belsanex.ganga.ui.usercenter;

final class TaskStatusNotifier implements Runnable {
	TaskStatusNotifier(ListenerBinding binding, Startable request, TaskStatus status, Object arg) {
		this.target = binding;
		this.request = request;
		this.status = status;
		this.arg = arg;
	}

	@Override
	public final void run() {
		try {
			target.listener.onDownloadTaskStatusChanged(status);
		} catch(Throwable e) {
		}
	}

	private ListenerBinding target;
	private final Startable request;
	private final TaskStatus status;
	private final Object arg;
}
