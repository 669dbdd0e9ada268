/*
 * Holds a signed-in user's profile: identity, contact and profile strings, several int flags,
 * verification and merge prompts, a token result, VIP data and a list of id tags. Each value sits
 * behind its own get and set pair with no checks, so the bean records exactly what was set and
 * decides nothing itself. Object-valued properties are returned as the same instances, so edits
 * made through them change the bean.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import com.soltetia.cartoon.entity.UserIdTagsEntity;

import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the computed ID changes whenever any field is added, removed
 * or retyped. Serialized copies of an older shape then fail to load.
 */
public class MHRUserBean implements Serializable {
    private int userId;
    private String userName;
    /**
     * Spelled nickName here but nickname in MHRAnonyUserBean, so name-based copying between the
     * two classes misses this field.
     */
    private String nickName;
    private String userHeadimageUrl;
    /**
     * telephone and areaCode are kept apart, and this class never joins them into one number.
     */
    private String telephone;
    private String areaCode;
    private String sign;
    /**
     * userType and authorityType are ints that read 0 until set. No values are defined or checked
     * here.
     */
    private int userType;
    private int authorityType;
    /**
     * isInvolvedInPayment and isInvolvedInVip are independent ints, so either can be set without
     * the other.
     */
    private int isInvolvedInPayment;
    private int isInvolvedInVip;
    private String myVipDescription;
    /**
     * isNeedToVerify, verifyTitle and verifyMessage carry the same kind of data as
     * GetUserCertifyMessageBean, which names them isNeedToVerify, title and content. Moving values
     * between the two classes takes explicit mapping.
     */
    private int isNeedToVerify;
    private String verifyTitle;
    private String verifyMessage;
    /**
     * needBindPhone and needMerge are separate int flags, each 0 until set. message is a single
     * string stored apart from them, and nothing links it to either flag.
     */
    private int needBindPhone;
    private int needMerge;
    private String message;
    /**
     * Both objects must be Serializable when non-null for this bean to be written.
     */
    private TokenResultBean tokenResult;
    private VipBean vip;
    /**
     * Holds UserIdTagsEntity elements, not the UserIdTagsBean elements used by GetUserBean. The
     * two lists cannot be assigned to each other without converting each tag.
     */
    private ArrayList<UserIdTagsEntity> idTags;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeadimageUrl() {
        return userHeadimageUrl;
    }

    public void setUserHeadimageUrl(String userHeadimageUrl) {
        this.userHeadimageUrl = userHeadimageUrl;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public int getIsInvolvedInPayment() {
        return isInvolvedInPayment;
    }

    public void setIsInvolvedInPayment(int isInvolvedInPayment) {
        this.isInvolvedInPayment = isInvolvedInPayment;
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

    public int getIsNeedToVerify() {
        return isNeedToVerify;
    }

    public void setIsNeedToVerify(int isNeedToVerify) {
        this.isNeedToVerify = isNeedToVerify;
    }

    public String getVerifyTitle() {
        return verifyTitle;
    }

    public void setVerifyTitle(String verifyTitle) {
        this.verifyTitle = verifyTitle;
    }

    public String getVerifyMessage() {
        return verifyMessage;
    }

    public void setVerifyMessage(String verifyMessage) {
        this.verifyMessage = verifyMessage;
    }

    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public int getNeedMerge() {
        return needMerge;
    }

    public void setNeedMerge(int needMerge) {
        this.needMerge = needMerge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TokenResultBean getTokenResult() {
        return tokenResult;
    }

    public void setTokenResult(TokenResultBean tokenResult) {
        this.tokenResult = tokenResult;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public ArrayList<UserIdTagsEntity> getIdTags() {
        return idTags;
    }

    public void setIdTags(ArrayList<UserIdTagsEntity> idTags) {
        this.idTags = idTags;
    }

}
