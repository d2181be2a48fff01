/* Stand-in for the ganga host framework's response buffer (the host is not part of this project); NetworkTask only holds one. */
package com.belsanex.cn.ganga.task;

public class ResponseBuffer {
}
