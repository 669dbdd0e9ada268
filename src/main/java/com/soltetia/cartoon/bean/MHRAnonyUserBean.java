/*
 * Holds an anonymous user's id, names, token result, VIP data, an int flag and a description
 * string, each as a plain property.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MHRAnonyUserBean implements Serializable {
    private int userId;
    private String userName;
    /**
     * The property here is nickname in lower case, while MHRUserBean spells it nickName. Copying
     * between the two classes by property name therefore does not match this field.
     */
    private String nickname;
    /**
     * The getters for tokenResult and vip return the stored objects themselves, so changes made
     * through them alter this bean. Serializing the bean requires TokenResultBean and VipBean to
     * be Serializable whenever they are non-null.
     */
    private TokenResultBean tokenResult;
    private VipBean vip;
    /**
     * An int flag that reads 0 until set.
     */
    private int isInvolvedInVip;
    private String myVipDescription;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

}
