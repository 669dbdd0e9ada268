/*
 * Holds a user's profile and account state as a serializable bean: identity and profile text,
 * phone binding state, interest ids, identity tags, a nested VIP bean, sign-in and welfare data, a
 * server timestamp and bound gift coins. Each private field has one getter and one setter that
 * store or return the value as given, with no validation and no link between fields. Arrays, lists
 * and the nested bean are shared by reference with callers.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No constructor is declared, so int flags such as onRedDot, isInvolvedInVip, isSign and
 * displayMerge start at 0, and strings, arrays and nested objects start at null until set.
 */
public class GetUserInfoBean implements Serializable {

    /**
     * 【用户头像】图片url
     */
    private String headimageUrl;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 性别
     */
    private String sex;
    /**
     * 生日,例：1996-09-09
     */
    private String birthday;
    /**
     * 职业
     */
    private String job;
    /**
     * 用户id
     */
    private int userId;
    /**
     * 个性签名
     */
    private String personalStatus;
    /**
     * 是否显示小红点0否1是
     */
    private int onRedDot;
    /**
     * 福利名
     */
    private String welfareName;
    /**
     * 用户名/用户账号,如果没有，可以是用户id
     */
    private String username;
    /**
     * 电话/手机号
     */
    private String telephone;
    /**
     * 国家区号	例：+86
     */
    private String areaCode;
    /**
     * 0-手机登陆的用户可以请绑定手机号，3-第三方登陆且未绑定手机号，请提示绑定操作，1-已绑定手机号，不必绑定
     */
    private int needBindPhone;



    /**
     * 用户兴趣偏好ID
     */
    private int[] interestserId;

    /**
     * 用户身份标签
     */
    private ArrayList<UserIdTagsBean> idTags;

    /**
     * 显示合并，文字跟漫画阅读
     */
    private int displayMerge;

    /**
     * 是否正在参与VIP活动
     */
    private int isInvolvedInVip;

    /**
     * VIP描述，例如：VIP限时优惠
     */
    private String myVipDescription;

    /**
     * VIP
     */
    private VipBean vip;

    /**
     * 是否正在参与签到活动
     */
    private int isInvolvedInSign;

    /**
     * 是否已签到
     */
    private int isSign;

    /**
     * 福利中心的文案
     */
    private String copywriting;

    /**
     * 后台时间秒
     */
    private long timestamps;

    /**
     * 绑定赠币
     */
    private String bindGiftCoins;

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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The birthday is kept as text and never parsed, so a malformed date is stored and returned
     * unchanged.
     */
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

    public String getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Any int is accepted, so values other than the three described on the field are kept as they
     * are.
     */
    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    /**
     * Returns the stored int array itself, or null if unset; changing its elements changes this
     * bean.
     */
    public int[] getInterestserId() {
        return interestserId;
    }

    public void setInterestserId(int[] interestserId) {
        this.interestserId = interestserId;
    }

    /**
     * Returns the stored list itself, or null if unset; no copy is made.
     */
    public ArrayList<UserIdTagsBean> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsBean> idTags) {
        this.idTags = idTags;
    }

    public int getDisplayMerge() {
        return displayMerge;
    }

    public void setDisplayMerge(int displayMerge) {
        this.displayMerge = displayMerge;
    }

    public int getIsInvolvedInVip() {
        return isInvolvedInVip;
    }

    public void setIsInvolvedInVip(int isInvolvedInVip) {
        this.isInvolvedInVip = isInvolvedInVip;
    }

    public String getMyVipDescription() {
        return myVipDescription;
    }

    public void setMyVipDescription(String myVipDescription) {
        this.myVipDescription = myVipDescription;
    }

    /**
     * Returns the nested VIP bean by reference, or null when it was never set, so callers should
     * check before reading from it.
     */
    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public int getIsInvolvedInSign() {
        return isInvolvedInSign;
    }

    public void setIsInvolvedInSign(int isInvolvedInSign) {
        this.isInvolvedInSign = isInvolvedInSign;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public String getWelfareName() {
        return welfareName;
    }

    public void setWelfareName(String welfareName) {
        this.welfareName = welfareName;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public int getOnRedDot() {
        return onRedDot;
    }

    public void setOnRedDot(int onRedDot) {
        this.onRedDot = onRedDot;
    }

    /**
     * The field is documented in seconds, so comparing it with a millisecond clock needs a factor
     * of 1000: a value of 60 corresponds to 60000 ms.
     */
    public long getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }

    /**
     * Kept as a String, unlike the int counts elsewhere. Numeric use needs parsing:
     * Integer.parseInt("30") gives 30, while text that is not a number throws
     * NumberFormatException.
     */
    public String getBindGiftCoins() {
        return bindGiftCoins;
    }

    public void setBindGiftCoins(String bindGiftCoins) {
        this.bindGiftCoins = bindGiftCoins;
    }

    /**
     * Fixed version id for Java serialization; where it is declared in the class has no effect on
     * it.
     */
    private static final long serialVersionUID = -3159931499062170912L;
}
