/*
 * Wraps a list of HadBind entries, each holding only an int bind type. Nothing indexes the
 * entries, so finding one bind type means scanning the list, which is null until set.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class GetBindingAccountBean implements Serializable {
    private ArrayList<HadBind> bindingAccounts;

    public ArrayList<HadBind> getBindingAccounts() {
        return bindingAccounts;
    }

    public void setBindingAccounts(ArrayList<HadBind> bindingAccounts) {
        this.bindingAccounts = bindingAccounts;
    }

    public static class HadBind implements Serializable {
        private int bindType;

        public int getBindType() {
            return bindType;
        }

        public void setBindType(int bindType) {
            this.bindType = bindType;
        }
    }
}
