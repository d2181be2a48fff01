/* Stand-in for the ganga host framework's plug-in entry type (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory {
	ICharger charger();

	IActivityStub activityStub();

	IExiter exiter();

	IUserManager userManager();

	IExtend extend();
}
