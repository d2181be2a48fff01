/* Stand-in for the ganga host framework's task listener (the host is not part of this project). */
package com.belsanex.cn.ganga.task;

public interface TaskListener {
	void onStateChanged(TaskState state);
}
