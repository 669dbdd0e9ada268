/*
 * Pairs a total count with one list of UserInfoBean results.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUsersByClubBean implements Serializable {
    /**
     * total is stored apart from result, and nothing here ties it to result.size().
     */
    private int total;
    private ArrayList<UserInfoBean> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<UserInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<UserInfoBean> result) {
        this.result = result;
    }

}
