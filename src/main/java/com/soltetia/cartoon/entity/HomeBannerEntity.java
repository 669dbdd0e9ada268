/*
 * Holds one home-banner slot built from a HomeBannerBean: display and routing fields, ad-vendor
 * settings, and an optional list of alternative Ads entries carrying the same fields. It also
 * carries runtime state that the constructor never sets: a loading flag, a timestamp, the index of
 * the current Ads entry, and slots for native ad objects from several third-party ad SDKs plus a
 * MangaPlatformAdBean, all filled through setters. getCurAd combines the list and the index to
 * return the selected Ads entry or null.
 */
package com.soltetia.cartoon.entity;

import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.flurry.android.ads.FlurryAdNative;
import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.inmobi.ads.InMobiNative;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBannerEntity implements Serializable {
	
	private static final long serialVersionUID = -6460175546527721117L;
	/* 广告类型 */
	private int type = 0;
	private String title;
	private String imgUrl;
	private String id;
	private String url;
	//扩展字段
	/**
	 * 厂商广告ID
	 */
	private String vendorPid;

	/**
	 * 广告持续时常
	 */
	private int showDurationMillisecond;
	/**
	 * 广告id
	 */
	private int bannerid;
	/**
	 * 模块路由URL
	 */
	private String moduleRouteURL;
	/**
	 * 模块路由参数
	 */
	private String moduleRouteParams;
	/**
	 * 是否显示广告标识
	 */
	private int isShowAdSign;
	/**
	 * 广告标识图片地址
	 */
	private String adSignUrl;
	/**
	 * 讯飞广告物料
	 */
	private MaterialBean xfMaterial;


	/**
	 * Copied from the bean as-is; nothing in this class maps this code to vendorName or checks
	 * that the two agree.
	 */
	private int vendor;
	/**
	 * 厂商名字
	 */
	private String vendorName;
	/**
	 * 是否集成广告
	 */
	private int isIntergrated;

	/**
	 * Alternative ad entries in bean order, selected by curAdsPosition through getCurAd; null, not
	 * empty, when the bean's list is empty or the bean is null.
	 */
	private ArrayList<Ads> ads;
	private MangaPlatformAdBean mangaPlatformAdBean;
	/**
	 * Runtime flag, false until a setter changes it; setLoading and setIsLoading both write this
	 * one field.
	 */
	private boolean loading = false;
	/**
	 * This field and the ad-object fields that follow are never filled by the constructor; each
	 * stays null until its matching setter is called.
	 */
	private NativeADDataRef mNativeADDataRef;
	private CTAdvanceNative ctAdvanceNative;
	private TTFeedAd feedAd;
	private AdInfo adtimingAdInfo;
	private NativeAdView mNativeAdView;
	private InMobiNative inMobiNative;
    /**
     * Runtime timestamp that starts at 0; the constructor neither sets nor reads it, so only
     * setCurTime changes it.
     */
    private long curTime = 0;
	/**
	 * Index into ads read by getCurAd; it starts at 0, so the first entry is current until
	 * setCurAdsPosition changes it. Any int is accepted there, and getCurAd treats out-of-range
	 * values as no selection.
	 */
	private int curAdsPosition = 0;
	private FlurryAdNative flurryNativeAd;
	public HomeBannerEntity(){
	}
	/**
	 * A null bean leaves everything at defaults: type 0, and strings, xfMaterial and ads null.
	 * vendorName is the one string copied without toStringOrEmpty, so it keeps whatever the bean
	 * returns, null included.
	 */
	public HomeBannerEntity(HomeBannerBean bean){
		if(bean == null){
			return;
		}
		type = bean.getType();
		title = StringUtils.toStringOrEmpty(bean.getTitle());
		imgUrl = StringUtils.toStringOrEmpty(bean.getImgUrl());
		id = StringUtils.toStringOrEmpty(bean.getId());
		url = StringUtils.toStringOrEmpty(bean.getUrl());
		moduleRouteURL = StringUtils.toStringOrEmpty(bean.getModuleRouteURL());
		moduleRouteParams = StringUtils.toStringOrEmpty(bean.getModuleRouteParams());
		showDurationMillisecond = bean.getShowDurationMillisecond();
		bannerid = bean.getBannerid();
		// Stores the bean's MaterialBean reference itself, so both objects share the same material
		// instance.
		xfMaterial = bean.getXfMaterial();
		isShowAdSign = bean.getIsShowAdSign();
		adSignUrl = StringUtils.toStringOrEmpty(bean.getAdSignUrl());
		
		vendor = bean.getVendor();
		vendorName = bean.getVendorName();
		vendorPid = StringUtils.toStringOrEmpty(bean.getVendorPid());
		
		isIntergrated = bean.getIsIntergrated();
		
		// Each HomeBannerBean.Ads becomes an Ads inner object bound to this entity in bean order,
		// so index i in ads matches index i in the bean's list.
		if (!StringUtils.isEmptyList(bean.getAds())) {
			ads = new ArrayList<HomeBannerEntity.Ads>();
			for (HomeBannerBean.Ads a : bean.getAds()) {
				Ads mAds = new Ads(a);
				ads.add(mAds);
			}
		}
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public int getShowDurationMillisecond() {
		return showDurationMillisecond;
	}
	
	public void setShowDurationMillisecond(int showDurationMillisecond) {
		this.showDurationMillisecond = showDurationMillisecond;
	}
	
	public ArrayList<Ads> getAds() {
		return ads;
	}
	
	public void setAds(ArrayList<Ads> ads) {
		this.ads = ads;
	}
	

	public String getModuleRouteURL() {
		return moduleRouteURL;
	}
	public void setModuleRouteURL(String moduleRouteURL) {
		this.moduleRouteURL = moduleRouteURL;
	}
	public String getModuleRouteParams() {
		return moduleRouteParams;
	}
	public void setModuleRouteParams(String moduleRouteParams) {
		this.moduleRouteParams = moduleRouteParams;
	}
	
	public int getBannerid() {
		return bannerid;
	}
	public void setBannerid(int bannerid) {
		this.bannerid = bannerid;
	}
	public MaterialBean getXfMaterial() {
		return xfMaterial;
	}
	public void setXfMaterial(MaterialBean xfMaterial) {
		this.xfMaterial = xfMaterial;
	}
	public int getIsShowAdSign() {
		return isShowAdSign;
	}
	public void setIsShowAdSign(int isShowAdSign) {
		this.isShowAdSign = isShowAdSign;
	}
	public String getAdSignUrl() {
		return adSignUrl;
	}
	public void setAdSignUrl(String adSignUrl) {
		this.adSignUrl = adSignUrl;
	}
	
	public int getVendor() {
		return vendor;
	}
	public void setVendor(int vendor) {
		this.vendor = vendor;
	}
	public String getVendorPid() {
		return vendorPid;
	}
	public void setVendorPid(String vendorPid) {
		this.vendorPid = vendorPid;
	}

	public int getIsIntergrated() {
		return isIntergrated;
	}

	public void setIsIntergrated(int isIntergrated) {
		this.isIntergrated = isIntergrated;
	}

	/**
	 * The accessors use the name mMangaPlatformAdBean while the field is mangaPlatformAdBean; the
	 * constructor never sets it, so it is null until this setter runs.
	 */
	public MangaPlatformAdBean getmMangaPlatformAdBean() {
		return mangaPlatformAdBean;
	}

	public void setmMangaPlatformAdBean(MangaPlatformAdBean mangaPlatformAdBean) {
		this.mangaPlatformAdBean = mangaPlatformAdBean;
	}
	
	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public NativeADDataRef getmNativeADDataRef() {
		return mNativeADDataRef;
	}

	public void setmNativeADDataRef(NativeADDataRef mNativeADDataRef) {
		this.mNativeADDataRef = mNativeADDataRef;
	}

	public CTAdvanceNative getCtAdvanceNative() {
		return ctAdvanceNative;
	}

	public void setCtAdvanceNative(CTAdvanceNative ctAdvanceNative) {
		this.ctAdvanceNative = ctAdvanceNative;
	}

	public TTFeedAd getFeedAd() {
		return feedAd;
	}

	public void setFeedAd(TTFeedAd feedAd) {
		this.feedAd = feedAd;
	}

	public AdInfo getAdtimingAdInfo() {
		return adtimingAdInfo;
	}

	public void setAdtimingAdInfo(AdInfo adtimingAdInfo) {
		this.adtimingAdInfo = adtimingAdInfo;
	}

	public NativeAdView getmNativeAdView() {
		return mNativeAdView;
	}

	public void setmNativeAdView(NativeAdView mNativeAdView) {
		this.mNativeAdView = mNativeAdView;
	}

	public InMobiNative getInMobiNative() {
		return inMobiNative;
	}

	public void setInMobiNative(InMobiNative inMobiNative) {
		this.inMobiNative = inMobiNative;
	}

	public long getCurTime() {
		return curTime;
	}

	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}

	public int getCurAdsPosition() {
		return curAdsPosition;
	}

	public void setCurAdsPosition(int curAdsPosition) {
		this.curAdsPosition = curAdsPosition;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	/**
	 * Same effect as setLoading: both write the single loading field.
	 */
	public void setIsLoading(boolean isLoading){
		this.loading =isLoading;
	}

	/**
	 * Returns the Ads entry at curAdsPosition, or null when StringUtils.isEmptyList reports ads
	 * empty or the index falls outside 0 to size minus 1. Example: with three entries, position 2
	 * returns the third, while 3 or -1 returns null.
	 */
	public Ads getCurAd(){
		if(StringUtils.isEmptyList(ads)){
			return null;
		}
		// This range check keeps ads.get from throwing IndexOutOfBoundsException when the position
		// was set negative or past the end.
		if(curAdsPosition >=0 && curAdsPosition< ads.size()){
			return ads.get(curAdsPosition);
		}
		return null;
	}

	/**
	 * Inner class that repeats the banner's copied fields for one alternative ad; each instance
	 * holds a reference to its enclosing HomeBannerEntity, which is serialized along with it.
	 */
	public class Ads implements Serializable{
		
		private static final long serialVersionUID = -3991418823327784856L;

		private int type;
		/**
		 * These four fields start as empty strings, and initializers run before the constructor
		 * body, so an Ads built with no arguments or from a null bean returns "" for them.
		 * moduleRouteURL, moduleRouteParams, adSignUrl, vendorPid and vendorName stay null in that
		 * case, and so do the outer class's title, imgUrl, id and url.
		 */
		private String title = "";
		private String imgUrl = "";
		private String id = "";
		private String url = "";
		/**
		 * 模块路由URL
		 */
		private String moduleRouteURL;
		/**
		 * 模块路由参数
		 */
		private String moduleRouteParams;
		/**
		 * 广告持续时常
		 */
		private int showDurationMillisecond;
		/**
		 * 广告id
		 */
		private int bannerid;
		/**
		 * 是否显示广告标识
		 */
		private int isShowAdSign;
		/**
		 * 广告标识图片地址
		 */
		private String adSignUrl;
		/**
		 * 讯飞广告物料
		 */
		private MaterialBean xfMaterial;
		/**
		 * Copied from the bean without toStringOrEmpty, so it can be null, unlike vendorPid after
		 * a non-null bean.
		 */
		private String vendorName;
		//扩展字段
		private int vendor;
		
		private String vendorPid;
		
		private int isIntergrated;
		
		public Ads(){}
		
		/**
		 * Copies the same fields in the same way as the outer constructor, but has no ads list or
		 * runtime state of its own.
		 */
		public Ads(HomeBannerBean.Ads bean){
			if(bean == null){
				return;
			}
			type = bean.getType();
			title = StringUtils.toStringOrEmpty(bean.getTitle());
			imgUrl = StringUtils.toStringOrEmpty(bean.getImgUrl());
			id = StringUtils.toStringOrEmpty(bean.getId());
			url = StringUtils.toStringOrEmpty(bean.getUrl());
			moduleRouteURL = StringUtils.toStringOrEmpty(bean.getModuleRouteURL());
			moduleRouteParams = StringUtils.toStringOrEmpty(bean.getModuleRouteParams());
			showDurationMillisecond = bean.getShowDurationMillisecond();
			bannerid = bean.getBannerid();
			xfMaterial = bean.getXfMaterial();
			isShowAdSign = bean.getIsShowAdSign();
			adSignUrl = StringUtils.toStringOrEmpty(bean.getAdSignUrl());
			vendor = bean.getVendor();
			vendorName = bean.getVendorName();
			vendorPid = StringUtils.toStringOrEmpty(bean.getVendorPid());
			
			isIntergrated = bean.getIsIntergrated();
			
		}


		public String getVendorName() {
			return vendorName;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getModuleRouteURL() {
			return moduleRouteURL;
		}
		public void setModuleRouteURL(String moduleRouteURL) {
			this.moduleRouteURL = moduleRouteURL;
		}
		public String getModuleRouteParams() {
			return moduleRouteParams;
		}
		public void setModuleRouteParams(String moduleRouteParams) {
			this.moduleRouteParams = moduleRouteParams;
		}
		
		public int getShowDurationMillisecond() {
			return showDurationMillisecond;
		}
		public void setShowDurationMillisecond(int showDurationMillisecond) {
			this.showDurationMillisecond = showDurationMillisecond;
		}
		public int getBannerid() {
			return bannerid;
		}
		public void setBannerid(int bannerid) {
			this.bannerid = bannerid;
		}
		public int getIsShowAdSign() {
			return isShowAdSign;
		}
		public void setIsShowAdSign(int isShowAdSign) {
			this.isShowAdSign = isShowAdSign;
		}
		public String getAdSignUrl() {
			return adSignUrl;
		}
		public void setAdSignUrl(String adSignUrl) {
			this.adSignUrl = adSignUrl;
		}
		public MaterialBean getXfMaterial() {
			return xfMaterial;
		}
		public void setXfMaterial(MaterialBean xfMaterial) {
			this.xfMaterial = xfMaterial;
		}
		public int getVendor() {
			return vendor;
		}
		public void setVendor(int vendor) {
			this.vendor = vendor;
		}
		public String getVendorPid() {
			return vendorPid;
		}
		public void setVendorPid(String vendorPid) {
			this.vendorPid = vendorPid;
		}
		public int getIsIntergrated() {
			return isIntergrated;
		}
		public void setIsIntergrated(int isIntergrated) {
			this.isIntergrated = isIntergrated;
		}
		
	}
}
