/*
 * Holds a scheme and a parameter, both Strings that the bean passes on as received without
 * checking either.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TokenResultBean implements Serializable {
    private String scheme;
    private String parameter;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

}
