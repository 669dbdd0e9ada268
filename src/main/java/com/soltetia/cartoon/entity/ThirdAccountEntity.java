/*
 * Holds one outside-account row: a logo id, a name, an accountType number and isBind. isBind is an
 * int rather than a boolean, so callers compare its value; every value is stored and returned
 * without checks.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class ThirdAccountEntity implements Serializable {
    private int logoId;
    private int isBind;
    private String thirdName;
    private int accountType;

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
