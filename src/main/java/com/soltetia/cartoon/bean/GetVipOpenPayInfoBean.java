/*
 * Carries the data for the VIP purchase page as plain fields: region and language codes, two page
 * links, growth-value progress, privilege descriptions, an area warning, the user's VIP record and
 * the list of payment channels, each channel holding its own list of goods. The types nested
 * inside are non-static inner classes, so each instance is tied to an instance of its enclosing
 * type, and serializing one also writes out that enclosing object. Nothing here computes or checks
 * values: every getter returns the field exactly as last set, and unset fields read as null, 0 or
 * false.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Top-level response holder; the nested types below exist only as parts of it and are reached
 * through its getters.
 */
public class GetVipOpenPayInfoBean implements Serializable {

    /**
     * Fixed version stamp for Java serialization; changing it makes streams written with the old
     * value fail to read back with an InvalidClassException. Each nested type carries its own
     * stamp for the same reason.
     */
    private static final long serialVersionUID = 1084387767850797486L;

    private String countryCode;//地区代码
    private String language;//语系
    private String helpPageUrl;//vip开通页右上角问号点击跳转的url
    private String codeExchangePageUrl;//vip开通页右上角兑换码点击跳转的url
    private VipGrowInfo vipGrowInfo;//成长值信息
    /**
     * Privilege comparison laid out as a table (title, column headers, rows of cells), held beside
     * the separate month and year lists of privilege items below.
     */
    private VipPrivilegeInfoDto vipPrivilegeInfoDto;
    /**
     * Month and year privileges share one type, VipPrivilegeInfo, and are stored in two separate
     * fields rather than in a keyed collection.
     */
    private VipPrivilegeInfo vipMonthPrivilegeInfo;//月vip特权信息
    private VipPrivilegeInfo vipYearPrivilegeInfo;//年vip特权信息
    private AreaAbnormalHint areaAbnormalHint;//地区异常提示信息
    private VipBean vipInfo;// Vip信息
    /**
     * Null until set; the getter returns this same list object, so a caller that adds or removes
     * channels through it changes this bean's contents.
     */
    private ArrayList<VipOpenPayChannelDto> channels;//VIP开通支付渠道
    /**
     * Primitive int, so a missing value reads as 0 rather than null and can't be told apart from a
     * real area id of 0.
     */
    private int areaId;//地区id
    private String bizName;//区域类型（国内、海外）

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public VipGrowInfo getVipGrowInfo() {
        return vipGrowInfo;
    }

    public void setVipGrowInfo(VipGrowInfo vipGrowInfo) {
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

    public ArrayList<VipOpenPayChannelDto> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<VipOpenPayChannelDto> channels) {
        this.channels = channels;
    }

    public String getCodeExchangePageUrl() {
        return codeExchangePageUrl;
    }

    public void setCodeExchangePageUrl(String codeExchangePageUrl) {
        this.codeExchangePageUrl = codeExchangePageUrl;
    }

    public VipPrivilegeInfoDto getVipPrivilegeInfoDto() {
        return vipPrivilegeInfoDto;
    }

    public void setVipPrivilegeInfoDto(VipPrivilegeInfoDto vipPrivilegeInfoDto) {
        this.vipPrivilegeInfoDto = vipPrivilegeInfoDto;
    }

    public VipPrivilegeInfo getVipMonthPrivilegeInfo() {
        return vipMonthPrivilegeInfo;
    }

    public void setVipMonthPrivilegeInfo(VipPrivilegeInfo vipMonthPrivilegeInfo) {
        this.vipMonthPrivilegeInfo = vipMonthPrivilegeInfo;
    }

    public VipPrivilegeInfo getVipYearPrivilegeInfo() {
        return vipYearPrivilegeInfo;
    }

    public void setVipYearPrivilegeInfo(VipPrivilegeInfo vipYearPrivilegeInfo) {
        this.vipYearPrivilegeInfo = vipYearPrivilegeInfo;
    }

    public AreaAbnormalHint getAreaAbnormalHint() {
        return areaAbnormalHint;
    }

    public void setAreaAbnormalHint(AreaAbnormalHint areaAbnormalHint) {
        this.areaAbnormalHint = areaAbnormalHint;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Inner (non-static) class: a new instance needs an enclosing bean, written as bean.new
     * AreaAbnormalHint(), and holds a hidden reference to that bean.
     */
    public class AreaAbnormalHint implements Serializable{
        private static final long serialVersionUID = -2002900874551691482L;
        private String areaName;//当前地区名
        private String hintContent;//异常提示内容

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getHintContent() {
            return hintContent;
        }

        public void setHintContent(String hintContent) {
            this.hintContent = hintContent;
        }
    }

    /**
     * One payment channel with its display texts and the goods sold through it. As an inner class
     * it is bound to an enclosing bean, and its own goods type is bound to a channel in turn.
     */
    public class VipOpenPayChannelDto implements Serializable{

        private static final long serialVersionUID = -96226228543628860L;
        private String name;//支付渠道
        private String displayName;//支付渠道名字（自定义），用于展示
        private String huaWeiPayServiceCatalog;//商品类型:X6(订阅),X7(包年),没有值(普通商品)  --- HUAWEIS_PAY使用
        private String iconUrl;  //支付渠道图标
        private String activityDescription;  //活动描述
        private String channelDescription;//支付渠道描述
        private String subscript;//支付渠道角标文字
        /**
         * A default int of 0 means a channel whose value was never set reads as not supporting
         * proxy payment.
         */
        private int supportProxyType;// 0:不支持点击代理并支付，1：支持点击代理并支付
        /**
         * Null until set; the getter hands back this same list, not a copy.
         */
        private ArrayList <VipOpenGoodsDto> vipOpenGoods;

        public String getHuaWeiPayServiceCatalog() {
            return huaWeiPayServiceCatalog;
        }

        public void setHuaWeiPayServiceCatalog(String huaWeiPayServiceCatalog) {
            this.huaWeiPayServiceCatalog = huaWeiPayServiceCatalog;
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

        public ArrayList<VipOpenGoodsDto> getVipOpenGoods() {
            return vipOpenGoods;
        }

        /**
         * Replaces the whole goods list by reference; the list passed in is kept as is, not
         * copied.
         */
        public void setVipOpenGoods(ArrayList<VipOpenGoodsDto> vipOpenGoods) {
            this.vipOpenGoods = vipOpenGoods;
        }


        public String getChannelDescription() {
            return channelDescription;
        }

        public void setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
        }

        public int getSupportProxyType() {
            return supportProxyType;
        }

        public void setSupportProxyType(int supportProxyType) {
            this.supportProxyType = supportProxyType;
        }

        public String getSubscript() {
            return subscript;
        }

        public void setSubscript(String subscript) {
            this.subscript = subscript;
        }

        public String getActivityDescription() {
            return activityDescription;
        }

        public void setActivityDescription(String activityDescription) {
            this.activityDescription = activityDescription;
        }

        /**
         * Goods offered within one channel. Because it is nested two levels deep as an inner
         * class, an instance needs a channel, which itself needs an enclosing bean, e.g. bean.new
         * VipOpenPayChannelDto().new VipOpenGoodsDto().
         */
        public class VipOpenGoodsDto implements Serializable{

            private static final long serialVersionUID = 152065907510810076L;
            private String goodsId;//商品id
            private String goodsName;//商品名称
            private String goodsDescription;//商品描述
            private String activityId;//活动id
            private String amountSymbol;//原价金额符号
            private String amountUnit;//原价金额单位
            private String originalAmountText;//原价金额文本
            private String amountText;//活动后的金额文本
            /**
             * Numeric amount stored as a float, separate from the preformatted text fields; a
             * float holds most decimal prices only approximately, for example 0.1 has no exact
             * binary form.
             */
            private float amount;//金额
            /**
             * Null when absent; a null list and an empty list are different states for callers to
             * check.
             */
            private ArrayList<String> tags;//标签

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsDescription() {
                return goodsDescription;
            }

            public void setGoodsDescription(String goodsDescription) {
                this.goodsDescription = goodsDescription;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getOriginalAmountText() {
                return originalAmountText;
            }

            public void setOriginalAmountText(String originalAmountText) {
                this.originalAmountText = originalAmountText;
            }

            public String getAmountText() {
                return amountText;
            }

            public void setAmountText(String amountText) {
                this.amountText = amountText;
            }

            public String getAmountSymbol() {
                return amountSymbol;
            }

            public void setAmountSymbol(String amountSymbol) {
                this.amountSymbol = amountSymbol;
            }

            public String getAmountUnit() {
                return amountUnit;
            }

            public void setAmountUnit(String amountUnit) {
                this.amountUnit = amountUnit;
            }

            public float getAmount() {
                return amount;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }

            public ArrayList<String> getTags() {
                return tags;
            }

            public void setTags(ArrayList<String> tags) {
                this.tags = tags;
            }

        }
    }

    /**
     * Privilege data in table form. Headers and rows are independent lists: nothing here checks
     * that every row in dataRows has as many cells as columnNames, so a reader indexing cells by
     * column position must allow for shorter rows.
     */
    public class VipPrivilegeInfoDto implements Serializable{

        private static final long serialVersionUID = -1082787440529233535L;
        private String title;  //VIP特权界面标题
        private ArrayList<String> columnNames;
        /**
         * The outer list holds rows and each inner list holds the cells of one row as strings; for
         * two columns and three rows this is three lists of two strings each.
         */
        private ArrayList<ArrayList<String>> dataRows;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<String> getColumnNames() {
            return columnNames;
        }

        public void setColumnNames(ArrayList<String> columnNames) {
            this.columnNames = columnNames;
        }

        public ArrayList<ArrayList<String>> getDataRows() {
            return dataRows;
        }

        public void setDataRows(ArrayList<ArrayList<String>> dataRows) {
            this.dataRows = dataRows;
        }
    }

    /**
     * Privilege list for one plan; the bean keeps one instance for the monthly plan and one for
     * the yearly plan, both of this same type.
     */
    public class VipPrivilegeInfo implements Serializable{

        private static final long serialVersionUID = 3366905201981867937L;

        private String title;  //VIP特权界面标题
        /**
         * Null until set; returned as the same list object, not a copy.
         */
        private ArrayList<VipPrivilegeItemDto> privilegeItems;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<VipPrivilegeItemDto> getPrivilegeItems() {
            return privilegeItems;
        }

        public void setPrivilegeItems(ArrayList<VipPrivilegeItemDto> privilegeItems) {
            this.privilegeItems = privilegeItems;
        }

        /**
         * A single privilege entry. Its route fields are stored as raw strings and are never
         * parsed or validated here.
         */
        public class VipPrivilegeItemDto implements Serializable{
            private static final long serialVersionUID = -8896454825214091301L;
            private String title;   //VIP  标题
            private String content;    //VIP  内容
            private String iconUrl;   //VIP  图标
            private String routeUrl;   //VIP  Url
            private String routeParams;   //VIP  routeParams

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getRouteUrl() {
                return routeUrl;
            }

            public void setRouteUrl(String routeUrl) {
                this.routeUrl = routeUrl;
            }

            public String getRouteParams() {
                return routeParams;
            }

            public void setRouteParams(String routeParams) {
                this.routeParams = routeParams;
            }
        }
    }

    /**
     * Growth-value progress between two VIP levels. All values arrive already computed and are
     * only stored; no field is derived from another here, so the bean does not keep them
     * consistent with each other.
     */
    public class VipGrowInfo implements Serializable{

        private static final long serialVersionUID = 5864549730638772316L;

        private String leftVipLevel;// 大等级描述 如：VIP2
        private int leftGrowValue;// 区间左侧需要的成长值
        private String rightVipLevel;// 大等级描述 如：VIP3
        /**
         * Stored as received; nothing here checks that this is at least leftGrowValue, so a
         * reversed pair is held unchanged.
         */
        private int rightGrowValue;// 区间右侧需要的成长值
        private int neededGrowValueFromLeftToRight;// 区间左右侧至少需要的成长值
        private int userOwnedGrowValueFromLeftToRight;// 区间左右侧至少+当前用户所有成长值
        private int userGrowValueTotal;//用户成长总值
        private String userGrowSpeed;//用户成长速度
        /**
         * Primitive boolean, so when the value is never set it reads as false.
         */
        private boolean isUserGrowValueIncrease;

        public String getLeftVipLevel() {
            return leftVipLevel;
        }

        public void setLeftVipLevel(String leftVipLevel) {
            this.leftVipLevel = leftVipLevel;
        }

        public int getLeftGrowValue() {
            return leftGrowValue;
        }

        public void setLeftGrowValue(int leftGrowValue) {
            this.leftGrowValue = leftGrowValue;
        }

        public String getRightVipLevel() {
            return rightVipLevel;
        }

        public void setRightVipLevel(String rightVipLevel) {
            this.rightVipLevel = rightVipLevel;
        }

        public int getRightGrowValue() {
            return rightGrowValue;
        }

        public void setRightGrowValue(int rightGrowValue) {
            this.rightGrowValue = rightGrowValue;
        }

        public int getNeededGrowValueFromLeftToRight() {
            return neededGrowValueFromLeftToRight;
        }

        public void setNeededGrowValueFromLeftToRight(int neededGrowValueFromLeftToRight) {
            this.neededGrowValueFromLeftToRight = neededGrowValueFromLeftToRight;
        }

        public int getUserOwnedGrowValueFromLeftToRight() {
            return userOwnedGrowValueFromLeftToRight;
        }

        public void setUserOwnedGrowValueFromLeftToRight(int userOwnedGrowValueFromLeftToRight) {
            this.userOwnedGrowValueFromLeftToRight = userOwnedGrowValueFromLeftToRight;
        }

        public int getUserGrowValueTotal() {
            return userGrowValueTotal;
        }

        public void setUserGrowValueTotal(int userGrowValueTotal) {
            this.userGrowValueTotal = userGrowValueTotal;
        }

        public String getUserGrowSpeed() {
            return userGrowSpeed;
        }

        public void setUserGrowSpeed(String userGrowSpeed) {
            this.userGrowSpeed = userGrowSpeed;
        }

        /**
         * The accessor names repeat the field's own is prefix; under JavaBeans naming, both
         * isIsUserGrowValueIncrease and setIsUserGrowValueIncrease map to a property spelled
         * isUserGrowValueIncrease, which matches the field name.
         */
        public boolean isIsUserGrowValueIncrease() {
            return isUserGrowValueIncrease;
        }

        public void setIsUserGrowValueIncrease(boolean isUserGrowValueIncrease) {
            this.isUserGrowValueIncrease = isUserGrowValueIncrease;
        }
    }
}
