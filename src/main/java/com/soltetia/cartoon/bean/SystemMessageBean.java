/*
 * Wraps the list of system messages in one result field, which is null until set and returned by
 * the getter as the same list object.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class SystemMessageBean implements Serializable {
    private ArrayList<SystemMessageResultBean> result;

    public ArrayList<SystemMessageResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<SystemMessageResultBean> result) {
        this.result = result;
    }
}
