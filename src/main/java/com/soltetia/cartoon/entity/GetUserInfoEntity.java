/*
 * Converts a GetUserInfoBean into a serializable user-profile holder and, while doing so, writes
 * the identity, name, avatar, signature, phone and bind-phone values back into the user held by
 * UserSession. Six string fields (avatar, nickname, username, sex, job, birthday) pass through
 * StringUtils.toStringOrEmpty, and the rest are copied as-is. The remaining members are plain
 * accessors, and calling a setter afterwards changes only this object, not the session user.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetUserInfoBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.UserSession;

import java.io.Serializable;

public class GetUserInfoEntity implements Serializable {

	private static final long serialVersionUID = 5206373296464861115L;
	private String headimageUrl;//头像地址
	private String nickname;//昵称
	private String username;//用户名称
	private String sex;//性别
	private String job;//职业
	private String birthday;//生日
	private int userId;//用户编号标识
	private String selfSign;//签名
	private String telephone;
	private String areaCode;//区号
	/**
	 * Holds the very array the bean returned, not a copy, so the getter hands out that same array
	 * and changes made through it are visible wherever the array is shared.
	 */
	private int[] interestserId;//	用户兴趣
	private String personalStatus;//用户状态



	private int needBindPhone;//是否需绑定手机

	//是否需合并
	private int displayMerge;

	public GetUserInfoEntity(){}
	/**
	 * A null bean leaves every field at its Java default (null strings, 0 ints, null array) and
	 * skips the session update entirely.
	 */
	public GetUserInfoEntity(GetUserInfoBean bean){
		if(bean == null){
			return;
		}
		headimageUrl = StringUtils.toStringOrEmpty(bean.getHeadimageUrl());
		nickname = StringUtils.toStringOrEmpty(bean.getNickname());
		username = StringUtils.toStringOrEmpty(bean.getUsername());
		sex = StringUtils.toStringOrEmpty(bean.getSex());
		job = StringUtils.toStringOrEmpty(bean.getJob());
		birthday = StringUtils.toStringOrEmpty(bean.getBirthday());
		userId = bean.getUserId();
		selfSign = bean.getPersonalStatus();
		// telephone and areaCode are copied without toStringOrEmpty, so they keep whatever the
		// bean returns, null included, and those raw values are what the session user receives
		// below.
		telephone = bean.getTelephone();
		areaCode = bean.getAreaCode();
		interestserId = bean.getInterestserId();
		personalStatus = bean.getPersonalStatus();
		needBindPhone = bean.getNeedBindPhone();
		displayMerge = bean.getDisplayMerge();
		//更新已保存的用户信息
		MHRUserBean user = UserSession.getUser();
		// Runs only after every field above is assigned, so the session user gets the values
		// already normalized here; when UserSession has no user nothing is created or saved. sex,
		// job, birthday, interests, personalStatus and displayMerge are not carried into the
		// session user.
		if(user != null){
			user.setUserId(userId);
			user.setNickName(nickname);
			user.setUserName(username);
			user.setUserHeadimageUrl(headimageUrl);
			user.setSign(selfSign);
			user.setTelephone(telephone);
			user.setAreaCode(areaCode);
			user.setNeedBindPhone(needBindPhone);
			// The setters above only change the object obtained from getUser; this call hands that
			// mutated object back to UserSession.saveUser.
			UserSession.saveUser(user);
		}
	}

	public int getNeedBindPhone() {
		return needBindPhone;
	}

	public void setNeedBindPhone(int needBindPhone) {
		this.needBindPhone = needBindPhone;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int[] getInterestserId() {
		return interestserId;
	}

	public void setInterestserId(int[] interestserId) {
		this.interestserId = interestserId;
	}

	public String getPersonalStatus() {
		return personalStatus;
	}

	public void setPersonalStatus(String personalStatus) {
		this.personalStatus = personalStatus;
	}



	public String getHeadimageUrl() {
		return headimageUrl;
	}

	public void setHeadimageUrl(String headimageUrl) {
		this.headimageUrl = headimageUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getSelfSign() {
		return selfSign;
	}

	public void setSelfSign(String selfSign) {
		this.selfSign = selfSign;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getDisplayMerge() {
		return displayMerge;
	}

	public void setDisplayMerge(int displayMerge) {
		this.displayMerge = displayMerge;
	}
}
