/*
 * Plain holder for one purchase point, parsed by AppConfig and matched by ChargerImpl.
 */
package com.belsanex.cn.ganga.fentenix.config;

/**
 * 购买点
 *
 */
public final class PayPoint {
	public int price;

	public int quantity;

	public String itemName;

	public int pointType;
}
