/*
 * Carries the list of payment channels together with the region id, country code and language they
 * apply to, as a serializable bean with plain accessors. No serialVersionUID is declared, so Java
 * computes one from the class's members.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.List;

public class GetRechargeInfoBean implements Serializable {
	private List<RechargeInfoBean> channels;//支付渠道
	private int areaId;//地区id
	private String countryCode;//国家代码
	private String language;//语言
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<RechargeInfoBean> getChannels() {
		return channels;
	}
	public void setChannels(List<RechargeInfoBean> channels) {
		this.channels = channels;
	}
	public int getAreaId() {
		return areaId;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getLanguage() {
		return language;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
}
