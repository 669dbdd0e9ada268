/*
 * Wraps the hot keyword list taken from a HotKeyBean.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.HotKeyBean;

/**
 * The hot keywords as the search screen shows them.
 */
public class HotKeyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<String> hotkeys;
    /**
     * A null bean throws NullPointerException, and the list is kept exactly as the bean returns
     * it, null included, with no empty-list fallback.
     */
    public HotKeyEntity(HotKeyBean bean) {
        this.hotkeys = bean.getHotkeys();
    }

    public ArrayList<String> getHotkeys() {
        return hotkeys;
    }

    public void setHotkeys(ArrayList<String> hotkeys) {
        this.hotkeys = hotkeys;
    }
}
