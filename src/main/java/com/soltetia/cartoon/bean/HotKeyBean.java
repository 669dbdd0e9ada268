/*
 * Holds a version string together with a list of keyword strings.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * The hot keywords (search/getHotKey, book/getHotKey) and their version.
 */
public class HotKeyBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String version;
    /**
     * Null until set. The getter returns the same list, so edits made through it change the stored
     * keywords.
     */
    private ArrayList<String> hotkeys;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<String> getHotkeys() {
        return hotkeys;
    }

    public void setHotkeys(ArrayList<String> hotkeys) {
        this.hotkeys = hotkeys;
    }
}
