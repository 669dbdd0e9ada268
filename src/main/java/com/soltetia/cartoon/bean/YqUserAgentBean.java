/*
 * Serializable container of nineteen short-named fields, fifteen strings and four ints, each with
 * a plain getter and setter and no checks. Strings start null. Three of the ints start at non-zero
 * defaults, so a fresh bean already carries those values before any setter runs.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class YqUserAgentBean implements Serializable {
    /**
     * Explicit id keeps serialized data compatible across recompilations.
     */
    private static final long serialVersionUID = 5968765000244175923L;

    private String ln;
    private String cy;
    private String le;
    /**
     * Starts at 1 rather than 0 unless setOs is called.
     */
    private int os=1;
    private String ov;
    private String av;
    /**
     * Starts at -1, so a bean whose value was never set can be told apart from one set to 0.
     */
    private int at=-1;
    private String di;
    private String rn;


    private String cl;
    private String fcl;
    private String fut;
    private String lut;


    private String pi;
    private String pt;
    private String dm;
    /**
     * Starts at 1, like os.
     */
    private int st=1;
    private String ft;
    /**
     * Has no initializer, so it is the only int here that starts at 0.
     */
    private int nt;

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getCy() {
        return cy;
    }

    public void setCy(String cy) {
        this.cy = cy;
    }

    public String getLe() {
        return le;
    }

    public void setLe(String le) {
        this.le = le;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getOv() {
        return ov;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public String getDi() {
        return di;
    }

    public void setDi(String di) {
        this.di = di;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getFcl() {
        return fcl;
    }

    public void setFcl(String fcl) {
        this.fcl = fcl;
    }

    public String getFut() {
        return fut;
    }

    public void setFut(String fut) {
        this.fut = fut;
    }

    public String getLut() {
        return lut;
    }

    public void setLut(String lut) {
        this.lut = lut;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public int getNt() {
        return nt;
    }

    public void setNt(int nt) {
        this.nt = nt;
    }
}
