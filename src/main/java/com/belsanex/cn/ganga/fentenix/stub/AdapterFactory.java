/*
 * Hands out this channel's implementations of the base interfaces. Each object is created on the
 * first request and returned again by later calls on the same factory, while a second factory
 * instance builds its own objects.
 */
package com.belsanex.cn.ganga.fentenix.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {

	/**
	 * Each field stays null until its accessor first runs.
	 */
	private ChargerImpl chargerImpl;
	private ActivityStubImpl activityStubImpl;
	private ExiterImpl exiterImpl;
	private UserManagerImpl userManagerImpl;
	private ExtendImpl extend;

	@Override
	public ICharger charger() {
		if (this.chargerImpl == null) {
			this.chargerImpl = new ChargerImpl();
		}
		return this.chargerImpl;
	}

	@Override
	public IActivityStub activityStub() {
		if (this.activityStubImpl == null)
			this.activityStubImpl = new ActivityStubImpl();
		return this.activityStubImpl;
	}

	@Override
	public IExiter exiter() {
		if (this.exiterImpl == null)
			this.exiterImpl = new ExiterImpl();
		return this.exiterImpl;
	}

	@Override
	public IUserManager userManager() {
		if (this.userManagerImpl == null)
			this.userManagerImpl = new UserManagerImpl();
		return this.userManagerImpl;
	}

	@Override
	public IExtend extend() {
		if (this.extend == null)
			this.extend = new ExtendImpl();
		return this.extend;
	}
}
