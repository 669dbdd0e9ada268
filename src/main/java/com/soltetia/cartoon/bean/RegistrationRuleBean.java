/*
 * Holds three int settings with no logic; each is 0 until set, and no constant here names their
 * values.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class RegistrationRuleBean implements Serializable {
    private int defaultmode;
    /**
     * This has the same name as the field on RegisterUserBean, but the two classes share no code,
     * and nothing here copies one into the other.
     */
    private int phoneCodeVerify;
    private int registerControllMode;

    public int getDefaultmode() {
        return defaultmode;
    }

    public void setDefaultmode(int defaultmode) {
        this.defaultmode = defaultmode;
    }

    public int getPhoneCodeVerify() {
        return phoneCodeVerify;
    }

    public void setPhoneCodeVerify(int phoneCodeVerify) {
        this.phoneCodeVerify = phoneCodeVerify;
    }

    public int getRegisterControllMode() {
        return registerControllMode;
    }

    public void setRegisterControllMode(int registerControllMode) {
        this.registerControllMode = registerControllMode;
    }
}
