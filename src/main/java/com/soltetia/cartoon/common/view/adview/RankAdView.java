/*
 * Shows one advertisement inside a row of a rank list and keeps that row in step with the ad the
 * RankAdDescriptor currently points at. refreshAd is the hub: it clears the row and checks whether
 * material is already stored on the current ad. If so it draws it; if not it calls one of several
 * loaders. Each loader stores what arrives on the ad object and draws it only if the row still
 * holds the same position. When a loader fails, it advances the descriptor and calls refreshAd
 * again, so the row keeps trying later ads until one renders or none remain.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnomex.sdk.wmsdk.AdSlot;
import com.dalnomex.sdk.wmsdk.TTAdNative;
import com.dalnomex.sdk.wmsdk.TTFeedAd;
import com.dalnomex.sdk.wmsdk.TTImage;
import com.dalnomex.sdk.wmsdk.TTNativeAd;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.GetRankBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.impl.NativeAdListenerAdapter;
import com.soltetia.cartoon.common.utils.AdClickHandler;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AdSignUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.module.toutiao.TTAdManagerHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.module.xfad.XFAdTracker;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Row view whose layout is adview_rank1; it needs a RankAdDescriptor set through setDescriptor
 * before reset or refreshAd can draw anything.
 */
public class RankAdView extends BaseCustomRlView {
	/**
	 * ＵＩ
	 */
	private RecycledImageView markView;// 广告标识
	private SimpleDraweeView coverView; // 封面背景
	private TextView titleView;// 标题
	private TextView contentView;// 副标题
	private TextView closeView;// 关闭广告
	private TextView lookView;// 查看广告
	private AdWebView adWebView;
	private ImageView gdtImageView;
	private TextView gradeView;
	private ImageLoader options = ImageLoader.getInstance();
	/**
	 * Set while a loadToutiaoAd request is in flight and cleared in that request's callbacks, so
	 * at most one feed request runs per view at a time.
	 */
	private boolean feedLoading=false;

	/**
	 * 数据
	 */
	// 一个广告的数据
	private RankAdDescriptor descriptor;
	/**
	 * Only loadXfAd calls this, with vendorType 0, when a response arrives without usable
	 * material.
	 */
	private AdCloseListener closeListener;
	// 广点通原生广告对象
	private NativeAD nativeAd;

	public void setCloseAdCallback(AdCloseListener closeAdCallback) {
		this.closeListener = closeAdCallback;
	}

	public interface AdCloseListener {
		public void onCloseAd(int vendorType, int position);
	}

	public RankAdView(Context context) {
		super(context);
	}

	public RankAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.adview_rank1;
	}

	/**
	 * Sets the starting visibility: the look button is shown, while the close button, the ad mark
	 * and the NativeAD badge are hidden; the grade label is INVISIBLE so it keeps its layout
	 * space.
	 */
	@Override
	protected void initView(Context context) {
		markView = (RecycledImageView) findViewById(R.id.iv_ad_mark);
		coverView = (SimpleDraweeView) findViewById(R.id.iv_ad_conver);
		titleView = (TextView) findViewById(R.id.tv_ad_title);
		contentView = (TextView) findViewById(R.id.tv_ad_content);
		closeView = (TextView) findViewById(R.id.tv_ad_close);
		lookView = (TextView) findViewById(R.id.tv_ad_look);
		lookView.setVisibility(View.VISIBLE);

		closeView.setVisibility(View.GONE);
		markView.setVisibility(View.GONE);

		gradeView = (TextView)findViewById(R.id.tv_grade);
		gradeView.setVisibility(View.INVISIBLE);
		adWebView = (AdWebView) findViewById(R.id.adwebview);
		gdtImageView = (ImageView) findViewById(R.id.iv_gdt);
		gdtImageView.setVisibility(View.GONE);
	}

	
	/**
	 * Called when the row is bound to new data; it clears the text, the web view and the click
	 * handling, then runs refreshAd, which draws or loads the current ad. The return value is
	 * always false.
	 */
	public boolean reset() {
		//拿到的是一个新的ad
		//重置所有view的状态
		markView.setVisibility(View.GONE);
		titleView.setText("");
		contentView.setText("");
		adWebView.setVisibility(View.GONE);
		gdtImageView.setVisibility(View.GONE);
		setOnClickListener(null);
		setClickable(false);
		Logger.warn("notifyDataSetChanged==============");
		refreshAd();
		return false;
	}
	/**
	 * UI刷新广告位数据素材
	 */
	private void refreshAd() {
		Logger.warn("initData==============");
		if (descriptor == null){
			return;
		}
		//清空渲染view
		coverView.setImageURI(Uri.parse(""));
		titleView.setText("");
		contentView.setText("");
		setOnClickListener(null);
		setClickable(false);
		//拿到的是一个新的ad
		GetRankBean.TopAd.Ad.Ads ad = descriptor.getCurrentAd();
		//结束了，没拿到0广告数据
		if (ad == null){
			return;
		}
		//聚合广告
		if (ad.getIsIntergrated() == 1){
			if (ad.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(ad.getmMangaPlatformAdBean().getBatch_ma())){
				showMangaPlatformAd(ad, ad.getmMangaPlatformAdBean().getBatch_ma().get(0));
			} else {//未缓存过，重新请求
				loadMangaPlatformAd(descriptor.getIntegratedAds(), ad, descriptor.getPosition());
			}
		} else if (ad.getVendor() == 1) {
			if (ad.getGetAditem() != null) {
				showAdContent(ad.getGetAditem().getAdImage(), ad.getGetAditem().getAdTitle(), ad.getGetAditem().getAdContent(), ad, ad.getGetAditem().getAdTitle());
			} else {//未缓存过，重新请求
				loadAdItem(ad, descriptor.getPosition());
			}
		} else if (ad.getVendor() == 7) {
			if (ad.getMaterialBean() != null) {
				showAdContent(ad.getMaterialBean().getImage(),
						ad.getMaterialBean().getTitle(),
						ad.getMaterialBean().getSub_title(), ad, "");
				// The impression URL is reported again each time the stored material is drawn, not
				// only when it first loads.
				XFAdTracker.reportImpression(ad.getMaterialBean().getImpr_url());
			} else {
				loadXfAd(ad.getVendorPid(), descriptor.getPosition(), ad);
			}
		} else if (ad.getVendor() == 16) {
			if (ad.getmNativeADDataRef() != null){
				gdtImageView.setVisibility(View.VISIBLE);
				showAdContent(ad.getmNativeADDataRef().getIconUrl(), ad.getmNativeADDataRef().getTitle(), ad.getmNativeADDataRef().getDesc(), ad, "guangdiantong");
			} else {
				loadGdtNativeAd(ad, descriptor.getPosition(),ad.getVendorPid());
			}
		} else if (ad.getVendor() == 24) {
			if (ad.getcTAdvanceNative() != null){
				showAdContent(ad.getcTAdvanceNative().getImageUrl(), ad.getcTAdvanceNative().getTitle(), ad.getcTAdvanceNative().getDesc(), ad, "");
				// The click area is registered again whenever stored material is redrawn, because
				// reset and refreshAd cleared this view's click listener just before.
				ad.getcTAdvanceNative().registeADClickArea(this);
			} else {
				loadCtAd(ad, descriptor.getPosition(), ad.getVendorPid());
			}
		}
		else if ((ad.getVendor() == 46)){
			//请求加载广告位
			if (Build.VERSION.SDK_INT < 14){

				getDescriptor().skipAd(ad);
				refreshAd();
				return;
			}
			if (ad.getmTTFeedAd() != null){
				showToutiaoFeedAd(ad,ad.getmTTFeedAd(), descriptor.getPosition());
			} else {
				loadToutiaoAd(ad, descriptor.getPosition(),ad.getVendorPid());
			}
		}
	}

	@Override
	public RankAdDescriptor getDescriptor() {
		// When no descriptor is set, a new throwaway instance is returned so callers get no null;
		// nothing done to it, such as skipAd, is kept.
		return descriptor == null ? new RankAdDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		// The cast throws ClassCastException if a BaseMarker that is not a RankAdDescriptor is
		// passed.
		this.descriptor = (RankAdDescriptor) descriptor;
	}

	/**
	 * 显示聚合广告
	 * @param adModel
	 * @param materialBean
	 */
	private void showMangaPlatformAd(final GetRankBean.TopAd.Ad.Ads adModel, final MangaPlatformAdBean.MaterialBean materialBean){
		if (materialBean == null){
			return;
		}
		markView.setVisibility(View.GONE);
		titleView.setText(materialBean.getTitle());
		contentView.setText(materialBean.getSub_title());
		adWebView.getDescriptor().setHtml(materialBean.getHtml());
		if (adModel != null){
			adWebView.getDescriptor().setVendorPid(adModel.getVendorPid());
		}
		adWebView.getDescriptor().setMaterialBean(materialBean);
		adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
		adWebView.getDescriptor().setHeight((int)mContext.getResources().getDimension(com.yingqidm.pay.R.dimen.space_72));
		adWebView.loadAd();
		adWebView.setVisibility(View.VISIBLE);

		if (adModel != null){
			AdStatistics.reportShow(getContext(), adModel.getVendorPid(),  getDescriptor().getRankName(), getDescriptor().getPosition(), "manyPlatformAd", "api");
		}
	}
	/**
	 * 显示广告素材
	 */
	private void showAdContent(String imgUrl, String title, String content, GetRankBean.TopAd.Ad.Ads ads, String adTitle){
		adWebView.setVisibility(View.GONE);
		if (ads != null) {
			AdSignUtils.showAdSign(markView, ads.getIsShowAdSign(), ads.getAdSignUrl(), options);
		} else {
			markView.setVisibility(View.GONE);
		}

		coverView.setController(Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse(StringUtils.toStringOrEmpty(imgUrl)))
				.build());

		titleView.setText(StringUtils.defaultIfBlank(title, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
		contentView.setText(content);
		if (StringUtils.toStringOrEmpty(getDescriptor().getRankName()).equals(ManhuarenApplication.getInstance().getString(R.string.str_rank_top30))){
			gradeView.setVisibility(View.VISIBLE);
		}
		if (ads != null){
			AdStatistics.reportShow(getContext(), ads.getVendorPid(), getDescriptor().getRankName(), getDescriptor().getPosition(), adTitle, StringUtils.toStringOrEmpty(ads.getVendorName()));
		}
	}

	/**
	 * 今日头条信息流广告
	 * @param ads
	 * @param feedAd
	 */
	private void showToutiaoFeedAd(final GetRankBean.TopAd.Ad.Ads ads, final TTFeedAd feedAd, final int position){
		adWebView.setVisibility(View.GONE);
		if (ads != null) {
			AdSignUtils.showAdSign(markView, ads.getIsShowAdSign(), ads.getAdSignUrl(), options);
		} else {
			markView.setVisibility(View.GONE);
		}

		List<TTImage> imageList = feedAd.getImageList();
		if (!StringUtils.isEmptyList(imageList)){
			coverView.setController(Fresco.newDraweeControllerBuilder()
					.setAutoPlayAnimations(true)
					.setUri(Uri.parse(StringUtils.toStringOrEmpty(imageList.get(0).getImageUrl())))
					.build());
		}

		// When a valid icon exists this second controller replaces the first-image controller, so
		// the icon wins over the first image.
		if (feedAd.getIcon() != null && feedAd.getIcon().isValid()){
			coverView.setController(Fresco.newDraweeControllerBuilder()
					.setAutoPlayAnimations(true)
					.setUri(Uri.parse(StringUtils.toStringOrEmpty(feedAd.getIcon().getImageUrl())))
					.build());

		}
		titleView.setText(StringUtils.defaultIfBlank(feedAd.getTitle(), ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
		contentView.setText(feedAd.getDescription());
		if (StringUtils.toStringOrEmpty(getDescriptor().getRankName()).equals(ManhuarenApplication.getInstance().getString(R.string.str_rank_top30))){
			gradeView.setVisibility(View.VISIBLE);
		}
		//可以被点击的view, 也可以把convertView放进来意味item可被点击
		List<View> clickViews = new ArrayList<>();
		clickViews.add(this);
		//触发创意广告的view（点击下载或拨打电话）
		List<View> creativeViews = new ArrayList<>();
		creativeViews.add(this);

		feedAd.registerViewForInteraction(this, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
			@Override
			public void onAdClicked(View view, TTNativeAd ad) {
			    Logger.warn("onAdClicked=====");
			}

			@Override
			public void onAdCreativeClick(View view, TTNativeAd ad) {
				if (ad != null) {
					Logger.warn(""+  ad.getTitle() + "");
					if (feedAd.getInteractionType() == 4) {
						ToastUtils.showToast("");
					}
					if (ads != null) {
						// The click is reported with the position captured when the feed ad was
						// drawn, not the descriptor's current position.
						AdStatistics.reportClick(mContext, ads.getVendorPid(),getDescriptor().getRankName(), position, "toutiao_sdk",  ads.getVendorName());
					}
				}
			}

			@Override
			public void onAdShow(TTNativeAd ad) {
				if (ad != null && ads != null) {
					AdStatistics.reportShow(getContext(), ads.getVendorPid(), getDescriptor().getRankName(), getDescriptor().getPosition(), "toutiao_sdk", StringUtils.toStringOrEmpty(ads.getVendorName()));
				}
			}
		});
	}
	/**
	 * 显示广点通广告
	 * @param imgUrl
	 * @param title
	 * @param content
	 */
	private void showGdtAd(String imgUrl,String title, String content, GetRankBean.TopAd.Ad.Ads ads){
		gdtImageView.setVisibility(View.VISIBLE);
		showAdContent(imgUrl,title, content, ads,"guangdiantong");
	}
	/**
	 * 请求第三方广告素材
	 */
	private void loadAdItem(final GetRankBean.TopAd.Ad.Ads ad, final int _position) {
		// 显示第三方广告
		String title = "";
		if (ad.getGetAditem() != null){
			title = ad.getGetAditem().getAdTitle();
		}
		AdStatistics
				.reportRequest(getContext(),
						ad.getVendorPid(),
						getDescriptor().getRankName(),
						_position,
						title,
						StringUtils.defaultIfBlank(ad.getVendorName(), ""));

		ApiRequests.getAditem(ad.getAdId(), new MHRCallbackListener<GetAditemBean>() {
			int position = _position;
			GetRankBean.TopAd.Ad.Ads tempAd = ad;

			@Override
			public void onSuccess(GetAditemBean result) {

				if (tempAd != null && result != null){
					tempAd.setGetAditem(result);
				}
				// The row may have been rebound to another position while the request ran; drawing
				// here would put this ad's content on the wrong item.
				if (position == descriptor.getPosition()){
					if (result != null) {
						showAdContent(result.getAdImage(), result.getAdTitle(), result.getAdContent(), tempAd,  result.getAdTitle());
					}
				}
			}

			@Override
			public void onCustomException(String rs, String msg) {
				getDescriptor().skipAd(tempAd);
				refreshAd();
			}

			@Override
			public void onFailure(HttpException arg0) {
				getDescriptor().skipAd(tempAd);
				refreshAd();
			}

		});

	}
	/**
	 * 旋风广告
	 * @param splotId
	 * @param position
	 * @param ad
	 * @return
	 */
	private HttpTask loadXfAd(String splotId, final int position, final GetRankBean.TopAd.Ad.Ads ad) {
		if (ad != null){
			AdStatistics
					.reportRequest(getContext(),
							"" + ad.getVendorPid(),
							getDescriptor().getRankName(),
							getDescriptor().getPosition(),
							"",
							StringUtils.defaultIfBlank(ad.getVendorName(), ""));
		}

		int width = ManhuarenApplication.getScreenWidth();
		int height = ManhuarenApplication.getScreenHeight();
		if (ad != null){
			width = ad.getWidth();
			height = ad.getHeight();
		}
		HttpTask mAsyncTask = ApiRequests.getXfAds(splotId,
				width,
				height,
				"" + System.currentTimeMillis(),
				0, 1,
				new MHRCallbackListener<XFAdBean>() {
			int tempPosition = position;
			GetRankBean.TopAd.Ad.Ads tempAd = ad;

			@Override
			public void onSuccess(XFAdBean result) {
				// A usable response needs rc equal to "1000" and a non-empty batch; anything else
				// goes to closeListener instead of skipping to the next ad.
				if (result != null
						&& StringUtils.isEqual(result.getRc(), "1000")
						&& !StringUtils.isEmptyList(result.getBatch_ma())){
					if (tempPosition == descriptor.getPosition()){
						showAdContent(
								result.getBatch_ma().get(0).getImage(),
								result.getBatch_ma().get(0).getTitle(),
								result.getBatch_ma().get(0).getSub_title(), tempAd,"");
						XFAdTracker.reportImpression(result.getBatch_ma().get(0).getImpr_url());
					}
					if (tempAd != null){
						// The material is stored even when the position no longer matches, and the
						// impression is reported only when it is drawn.
						tempAd.setMaterialBean(result.getBatch_ma().get(0));
					}
				} else {

					if (closeListener != null){
						closeListener.onCloseAd(0,descriptor.getPosition());
					}

				}
			}

			@Override
			public void onAsyncPreSuccess(XFAdBean result) {

			}

			@Override
			public void onCustomException(String rs, String msg) {
				// Exceptions and network failures skip this ad and redraw from the descriptor's
				// next ad.
				getDescriptor().skipAd(tempAd);
				refreshAd();
			}

			@Override
			public void onFailure(HttpException arg0) {

				getDescriptor().skipAd(tempAd);
				refreshAd();
			}

		});

		return mAsyncTask;
	}

	/**
	 * @param position 列表真实position
	 * 聚合广告加载
	 */
	public HttpTask loadMangaPlatformAd(ArrayList<GetRankBean.TopAd.Ad.Ads> integratedAds, final GetRankBean.TopAd.Ad.Ads ad, final int position) {
		if (StringUtils.isEmptyList(integratedAds)){
			return null;
		}
		String timestamp = StringUtils.toStringOrEmpty(System.currentTimeMillis());

		ArrayList<HashMap<String, Object>> ads = buildPlatformParams(integratedAds);
		if (StringUtils.isEmptyList(ads)){
			if (!StringUtils.isEmptyList(getDescriptor().getIntegratedAds()) && getDescriptor().getIntegratedAds().contains(ad)) {

				skipIntegratedAds(ad);
				refreshAd();
			}
			return null;
		}
		// All the slot ids in the batch are reported as one joined request under the
		// "manyPlatformAd" label.
		AdStatistics.reportRequest(getContext(),   AdStatistics.joinVendorPids(ads), getDescriptor().getRankName(), getDescriptor().getPosition(), "manyPlatformAd",  "api");
		HttpTask mAsyncTask = ApiRequests.getAdvertisement(ads, "", "", "", timestamp, new MHRCallbackListener<MangaPlatformAdBean>() {
			int tempPosition = position;
			GetRankBean.TopAd.Ad.Ads tempAd = ad;

			@Override
			public void onSuccess(MangaPlatformAdBean result) {
				if (result!= null && StringUtils.isEqual(result.getRc(), "1000") && !StringUtils.isEmptyList(result.getBatch_ma())){
					if (tempPosition == descriptor.getPosition()){
						showMangaPlatformAd(tempAd, result.getBatch_ma().get(0));
					}
					if (tempAd != null) {
						tempAd.setmMangaPlatformAdBean(result);
					}
					//上报加载成功的聚合广告
					AdClickHandler.reportImpression(result.getBatch_ma().get(0).getImpr_url(), result.getBatch_ma().get(0).getClient_report());
				} else {
					// Each failure path skips the whole run of consecutive integrated ads, since
					// they were all requested together.
					if (!StringUtils.isEmptyList(getDescriptor().getIntegratedAds()) && getDescriptor().getIntegratedAds().contains(tempAd)) {

						skipIntegratedAds(tempAd);
						refreshAd();
					}
				}
			}

			@Override
			public void onCustomException(String rs, String msg) {

				if (!StringUtils.isEmptyList(getDescriptor().getIntegratedAds()) && getDescriptor().getIntegratedAds().contains(tempAd)) {
					skipIntegratedAds(tempAd);
					refreshAd();
				}
			}

			@Override
			public void onFailure(HttpException arg0) {

				if (!StringUtils.isEmptyList(getDescriptor().getIntegratedAds()) && getDescriptor().getIntegratedAds().contains(tempAd)) {
					skipIntegratedAds(tempAd);
					refreshAd();
				}
			}

		});
		return mAsyncTask;
	}

	/**
	 * Calls nextAd once, then again for as long as the current ad is integrated, stopping at null
	 * or a non-integrated ad. For example, with ads [I, I, N] and the current one at the first I,
	 * the loop calls nextAd until getCurrentAd returns N.
	 */
	private void skipIntegratedAds(GetRankBean.TopAd.Ad.Ads ad){
		//跳过当前渲染位置，以及接下去连续的聚合广告位置
		getDescriptor().nextAd();

		while (getDescriptor().getCurrentAd() != null && getDescriptor().getCurrentAd().getIsIntergrated()==1){
			getDescriptor().nextAd();
		}
	}

	/**
	 * 构造params参数
	 * @param adList
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> buildPlatformParams(ArrayList<GetRankBean.TopAd.Ad.Ads> adList){
		if (StringUtils.isEmptyList(adList)){
			return null;
		}
		ArrayList<HashMap<String, Object>> ads = new ArrayList<>();
		for (GetRankBean.TopAd.Ad.Ads ad : adList){
			if (ad.getIsIntergrated()!= 1){
				break;
			}
			HashMap<String, Object> map = AdParamsBuilder.adSlotParams(
					ad.getVendor(),
					ad.getVendorPid(),
					ad.getWidth(),
					ad.getHeight());
			if (map != null){
				ads.add(map);
			}
		}
		return ads;
	}

	/**
	 * load 广告
	 * @param position 用来判断请求回来的广告对应的可视范围是否应该重刷
	 */
	public void loadGdtNativeAd(final GetRankBean.TopAd.Ad.Ads ads, final int position, String vendorPid) {
		if (ads != null){
			AdStatistics
					.reportRequest(getContext(),
							"" + ads.getVendorPid(),
							getDescriptor().getRankName(),
							getDescriptor().getPosition(),
							"guangdiantong",
							StringUtils.defaultIfBlank(ads.getVendorName(), ""));
		}

		nativeAd = new NativeAD(mContext, "",vendorPid,new NativeAD.NativeAdListener() {
			GetRankBean.TopAd.Ad.Ads tempAd = ads;
			int tempPosition = position;

			@Override
			public void onADLoaded(List<NativeADDataRef> list) {
				if (StringUtils.isEmptyList(list)){
					return;
				}

				if (tempAd != null) {
					tempAd.setmNativeADDataRef(list.get(0));
				}

				if (tempPosition == descriptor.getPosition()){
					//刷新的是当前的广告位数据
					showGdtAd(list.get(0).getIconUrl(), list.get(0).getTitle(), list.get(0).getDesc(), tempAd);
					list.get(0).onExposured(RankAdView.this);
				}
			}

			@Override
			public void onNoAD(AdError adError) {

				// The skip and refreshAd run inside an Observable subscribed on the main thread,
				// because refreshAd touches views and this callback may come from another thread.
				Observable.create(new Observable.OnSubscribe<String>() {
					@Override
					public void call(Subscriber<? super String> subscriber) {
						getDescriptor().skipAd(ads);
						refreshAd();
					}
				}).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
			}

			@Override
			public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

				Observable.create(new Observable.OnSubscribe<String>() {
					@Override
					public void call(Subscriber<? super String> subscriber) {
						getDescriptor().skipAd(ads);
						refreshAd();
					}
				}).subscribeOn(AndroidSchedulers.mainThread()).subscribe();//错误回调也转到UI线程
			}

			@Override
			public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

			}
		});
		nativeAd.loadAD(1);
	}

	/**
	 * 加载cloudtech的ct广告
	 * @param ad
	 * @param position 列表真实position
	 */
	private void loadCtAd(final GetRankBean.TopAd.Ad.Ads ad, final int position, String vendorPid){
		if (ad == null || StringUtils.isEmptyString(vendorPid)){
			getDescriptor().skipAd(ad);
			refreshAd();
			return;
		}

		AdStatistics
				.reportRequest(getContext(),
						"" + ad.getVendorPid(),
						getDescriptor().getRankName(),
						getDescriptor().getPosition(),
						"",
						StringUtils.defaultIfBlank(ad.getVendorName(), ""));

		CTService.getAdvanceNative(vendorPid, mContext, CTImageRatioType.RATIO_19_TO_10,  new NativeAdListenerAdapter() {
			int tempPosition = position;
			GetRankBean.TopAd.Ad.Ads tempAd = ad;

			@Override
			public void onAdviewGotAdSucceed(CTNative ctn) {
				if (ctn == null){
					return;
				}
				// The cast assumes getAdvanceNative delivers a CTAdvanceNative in this callback.
				CTAdvanceNative cTree = (CTAdvanceNative) ctn;

				if (tempAd != null){
					tempAd.setcTAdvanceNative(cTree);
				}

				if (tempPosition == descriptor.getPosition()){
					//刷新的是当前的广告位数据
					showAdContent(cTree.getImageUrl(), cTree.getTitle(), cTree.getDesc(), tempAd, "");
					// 设置广告位点击区域
					cTree.registeADClickArea(RankAdView.this);
				}
			}

			@Override
			public void onAdviewGotAdFail(CTNative ctn) {
				getDescriptor().skipAd(tempAd);
				refreshAd();
			}

			@Override
			public void onAdviewClicked(CTNative ctn) {
				if (tempAd != null) {
					// Clicks are reported with the position captured when the request was made.
					AdStatistics.reportNativeClick(RankAdView.this.mContext, tempAd.getVendorPid(), tempPosition, "", tempAd.getVendorName());
				}
			}
		});
	}
	/**
	 * 加载头条信息流广告，同一时间只发起一个请求
	 */
	private void loadToutiaoAd(final GetRankBean.TopAd.Ad.Ads ad, final int position,String vendorPid) {
		if(feedLoading)return;
		feedLoading=true;
		if (ad == null || StringUtils.isEmptyString(vendorPid)){
			getDescriptor().skipAd(ad);
			refreshAd();
			return;
		}
		AdStatistics
				.reportRequest(getContext(),
						"" + ad.getVendorPid(),
						getDescriptor().getRankName(),
						getDescriptor().getPosition(),
						"toutiao_sdk",
						StringUtils.defaultIfBlank(ad.getVendorName(), ""));

		TTAdNative mttAdNative = TTAdManagerHolder.get(mContext).createAdNative(mContext);

		// Asks for one feed ad for vendorPid with deep links allowed, using the ad's own width and
		// height as the accepted image size.
		mttAdNative.loadFeedAd(new AdSlot.Builder()
				.setCodeId(vendorPid)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(ad.getWidth(), ad.getHeight())
				.setAdCount(1)
				.build(), new TTAdNative.FeedAdListener() {

			int tempPosition = position;
			GetRankBean.TopAd.Ad.Ads tempAd = ad;

			@Override
			public void onError(int i, String s) {
			    Logger.warn("onError=="+i +" message=="+s);
				// The flag is cleared before skipAd and refreshAd, so that if the next ad also
				// goes to this loader, its request is not blocked by the guard.
				feedLoading=false;
				getDescriptor().skipAd(tempAd);
				refreshAd();
			}

			@Override
			public void onFeedAdLoad(List<TTFeedAd> list) {

				if (list == null || list.isEmpty()) {
					feedLoading=false;
					Logger.warn("on FeedAdLoaded: ad is null!");
					getDescriptor().skipAd(tempAd);
					refreshAd();
					return;
				}
				Logger.warn("on FeedAdLoaded: ad is success!");

				if (tempAd != null) {
					tempAd.setmTTFeedAd(list.get(0));
				}

				// The position check keeps a recycled row from showing an ad that arrived for a
				// previous position; the ad stays stored on tempAd for later.
				if (tempPosition == descriptor.getPosition()){
					//刷新的是当前的广告位数据
					showToutiaoFeedAd(tempAd, list.get(0), tempPosition);
				}
				// The flag is cleared only after drawing finishes, and a response that arrives
				// while a draw is running cannot start another request.
				feedLoading=false;
			}
		});
	}
}
