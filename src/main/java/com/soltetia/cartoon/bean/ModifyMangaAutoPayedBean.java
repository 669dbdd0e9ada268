/*
 * Holds a single int status that reads 0 until its setter assigns another value.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ModifyMangaAutoPayedBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
