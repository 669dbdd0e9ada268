/*
 * Groups one option's identity and display values with its list of RechargeGoodsBean items. The
 * goods list is stored by reference and returned as the same object, so a caller that edits it
 * changes this bean; it is null until setGoods is called.
 */
package com.soltetia.cartoon.bean;

import java.util.List;
import java.io.Serializable;

public class RechargeInfoBean implements Serializable {
    private int pid;
    private String name;
    private String displayName;
    private String iconUrl;
    /**
     * subscriptImageUrl and subscript are two separate values, and neither setter touches the
     * other.
     */
    private String subscriptImageUrl;
    private String subscript;
    private String description;
    /**
     * This int has no named values here and is 0 when unset.
     */
    private int supportProxyType;
    /**
     * Declared as List rather than ArrayList, so setGoods accepts any List implementation,
     * unmodifiable ones included; later edits through getGoods then throw
     * UnsupportedOperationException on those.
     */
    private List<RechargeGoodsBean> goods;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSubscriptImageUrl() {
        return subscriptImageUrl;
    }

    public void setSubscriptImageUrl(String subscriptImageUrl) {
        this.subscriptImageUrl = subscriptImageUrl;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSupportProxyType() {
        return supportProxyType;
    }

    public void setSupportProxyType(int supportProxyType) {
        this.supportProxyType = supportProxyType;
    }

    public List<RechargeGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<RechargeGoodsBean> goods) {
        this.goods = goods;
    }
}
