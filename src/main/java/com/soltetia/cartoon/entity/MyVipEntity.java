/*
 * A flat, serializable holder for one entry of a VIP screen. viewType is an int the caller sets.
 * Beside it sit fields for a title, growth and VIP info, help and code-exchange page URLs, pay
 * channels, a table of column names and data rows, a spacer height, a privilege item, VIP manga,
 * topics and three int positions. There is no constructor, so every field starts null or 0 and is
 * filled only through its setter. Which fields an entry uses is left to the code that builds and
 * reads it.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import com.soltetia.cartoon.bean.GetMyVipTopicBean;
import com.soltetia.cartoon.bean.GetTopVipMangaBean;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.bean.VipBean;
import java.io.Serializable;

/**
 * Serializing an entity works only if each stored bean type is itself serializable, since Java
 * serialization writes every non-transient field; String and ArrayList are.
 */
public class MyVipEntity implements Serializable {
    private int viewType;
    private String title;
    private GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo;
    private VipBean vipInfo;
    private String helpPageUrl;
    /**
     * The list object is stored as given, so later changes to it show through getChannels.
     */
    private ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels;
    private String codeExchangePageUrl;
    /**
     * columnNames and dataRows are separate lists; nothing here checks that they match in length
     * or order.
     */
    private ArrayList<String> columnNames;
    private ArrayList<String> dataRows;
    /**
     * A plain int with no unit or range enforced here.
     */
    private int whiteSpaceHeight;
    private GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto privilegeItem;
    private ArrayList<GetTopVipMangaBean.Manga> vipMangas;
    private ArrayList<GetMyVipTopicBean.Topic> topics;
    /**
     * Both selection indexes start at 0, which as a list index names the first entry; neither is
     * checked against the size of channels or any other list.
     */
    private int selectChannelPosition;
    private int selectCostPosition;
    /**
     * Stored and returned as is; this class never computes or bounds it.
     */
    private int hlsCurrentX;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GetVipOpenPayInfoBean.VipGrowInfo getVipGrowInfo() {
        return vipGrowInfo;
    }

    public void setVipGrowInfo(GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo) {
        this.vipGrowInfo = vipGrowInfo;
    }

    public VipBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels) {
        this.channels = channels;
    }

    public String getCodeExchangePageUrl() {
        return codeExchangePageUrl;
    }

    public void setCodeExchangePageUrl(String codeExchangePageUrl) {
        this.codeExchangePageUrl = codeExchangePageUrl;
    }

    public ArrayList<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(ArrayList<String> columnNames) {
        this.columnNames = columnNames;
    }

    public ArrayList<String> getDataRows() {
        return dataRows;
    }

    public void setDataRows(ArrayList<String> dataRows) {
        this.dataRows = dataRows;
    }

    public int getWhiteSpaceHeight() {
        return whiteSpaceHeight;
    }

    public void setWhiteSpaceHeight(int whiteSpaceHeight) {
        this.whiteSpaceHeight = whiteSpaceHeight;
    }

    public GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto getPrivilegeItem() {
        return privilegeItem;
    }

    public void setPrivilegeItem(GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto privilegeItem) {
        this.privilegeItem = privilegeItem;
    }

    public ArrayList<GetTopVipMangaBean.Manga> getVipMangas() {
        return vipMangas;
    }

    public void setVipMangas(ArrayList<GetTopVipMangaBean.Manga> vipMangas) {
        this.vipMangas = vipMangas;
    }

    public ArrayList<GetMyVipTopicBean.Topic> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<GetMyVipTopicBean.Topic> topics) {
        this.topics = topics;
    }

    public int getSelectChannelPosition() {
        return selectChannelPosition;
    }

    public void setSelectChannelPosition(int selectChannelPosition) {
        this.selectChannelPosition = selectChannelPosition;
    }

    public int getSelectCostPosition() {
        return selectCostPosition;
    }

    public void setSelectCostPosition(int selectCostPosition) {
        this.selectCostPosition = selectCostPosition;
    }

    public int getHlsCurrentX() {
        return hlsCurrentX;
    }

    public void setHlsCurrentX(int hlsCurrentX) {
        this.hlsCurrentX = hlsCurrentX;
    }
}
