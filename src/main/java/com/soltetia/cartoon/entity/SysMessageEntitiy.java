/*
 * Holds one system message as five strings (id, name, creation time, message text and head URL)
 * plus an isSelect flag. It can be built empty, with everything null and false, or copied from a
 * SystemMessageResultBean.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SystemMessageResultBean;
import java.io.Serializable;

public class SysMessageEntitiy implements Serializable {
    private String id;
    private String name;
    private String createTime;
    private String sysMsg;
    private String headUrl;
    private boolean isSelect;

    public SysMessageEntitiy() {
    }

    /**
     * Copies the five strings from the bean, and a null bean throws NullPointerException. isSelect
     * has no counterpart in the bean and starts false.
     */
    public SysMessageEntitiy(SystemMessageResultBean bean) {
        id = bean.getId();
        name = bean.getName();
        createTime = bean.getCreateTime();
        sysMsg = bean.getSysMsg();
        headUrl = bean.getHeadUrl();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(String sysMsg) {
        this.sysMsg = sysMsg;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
