/*
 * Holder for role data whose constructors keep none of their arguments.
 */
package com.belsanex.cn.ganga.fentenix.config;

public final class RoleInfo {

	public RoleInfo() {
	}

	public RoleInfo(String roleId, String roleName, String serverId, String serverName, String roleLevel) {
	}
}
