/*
 * Takes data calls from the game. setRoleData wraps the role in a RoleInfo and passes it to
 * AppConfig.setRoleInfo. setData with the id "usercenter", in any letter case, opens the openid
 * settings center when the user center switch is on, giving it an OpenIdLoginCallback that reads
 * the context back from this object.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.fentenix.config.AppConfig;
import com.belsanex.cn.ganga.fentenix.config.RoleInfo;

public final class ExtendImpl implements IExtend {
	Context context;

	@Override
	public final void setRoleData(Context context, String roleId,
			String roleName, String serverId, String serverName, String roleLevel) {
		
		RoleInfo roleInfo = new RoleInfo(roleId, roleName, serverId,
				serverName, roleLevel);

		AppConfig.getInstance();
		AppConfig.setRoleInfo(roleInfo);
	}

	@Override
	public final void setData(Context context, String dataId, Object data) {
		// The context is stored before the call so that OpenIdLoginCallback can build users with
		// it later.
		this.context = context;
		if ((dataId.equalsIgnoreCase("usercenter"))
				&& (AppConfig.getInstance().isUserCenterOn())) {
			UserManagerImpl.openIdApi.settingCenterOpenId((Activity) context,
					new OpenIdLoginCallback(this));
		}
	}
}
