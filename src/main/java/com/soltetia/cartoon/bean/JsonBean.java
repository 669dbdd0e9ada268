package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A JSON text kept in the json table, with the time it was saved (milliseconds).
 */
public class JsonBean implements Serializable {
    private String jsonStr;
    private long time;

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
