/*
 * The six states a task can be in; declaration order fixes their ordinal values.
 */
package com.belsanex.ganga.ui.usercenter;

public enum TaskStatus {
    Canceled,
    Started,
    Stopped,
    Finished,
    Error,
    Pending
}
