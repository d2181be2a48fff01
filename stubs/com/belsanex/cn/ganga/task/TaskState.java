/* Stand-in for the ganga host framework's task states (the host is not part of this project). */
package com.belsanex.cn.ganga.task;

public enum TaskState {
	Started, Stopped, Canceled, Error, Finished
}
