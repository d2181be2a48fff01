/* Stand-in for the ganga host framework's extension type (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
	void setRoleData(Context context, String roleId, String roleName, String serverId, String serverName, String roleLevel);

	void setData(Context context, String dataId, Object data);
}
