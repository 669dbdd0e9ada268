/*
 * Turns a flat list of HomeBaseEntity items into a mixed RecyclerView home feed. getItemViewType
 * maps each entity's item type to an ITEM_TYPE ordinal, and onCreateViewHolder inflates the layout
 * and holder for that ordinal. onBindViewHolder then casts the entity to the class that holder
 * expects and works out pixel sizes from the shorter screen side. The adapter keeps the last bound
 * carousel holder so setAutoPlay can start or stop it later, and it hands the ExternalViewPager to
 * banners for swipe handoff. Callers change the list through addItems or clearItems and must
 * notify the adapter themselves.
 */
package com.soltetia.cartoon.fragments.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.entity.ModularRankSectionEntity;
import com.soltetia.cartoon.fragments.home.viewholder.BannerViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.HomeAdViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.HomeBaseViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.MangaCardViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.MangaSectionViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.MenuNoticeViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.MoreViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.RankHeaderViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.RankItemViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.SpacingViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.ThreeMangaViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.TwoMangaViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.UserInfoViewHolder;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块适配器
 * 
 */
public class HomeModularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Backing list; getItems returns this same reference, so edits made through it change what the
	 * adapter shows.
	 */
	private List<HomeBaseEntity> items;
	// 自动滚动
	private boolean autoPlay = false;
	private Context context;
	private HomeAdViewHolder.AdFallbackListener clickListener;
	private LayoutInflater inflater;
	/**
	 * Last holder bound with an entity whose isBanner() is true; null until such a bind happens.
	 */
	private BannerViewHolder bannerHolder;
	// 用来焦点转换viewpager
	private ExternalViewPager externalViewPager;

	public HomeModularAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<HomeBaseEntity>();
	}

	/**
	 * 添加数据
	 * 
	 * @param data
	 */
	public void addItems(List<HomeBaseEntity> data) {
		// Null input is ignored, and no notify call is made here, so callers must notify after
		// adding.
		if (data == null) {
			return;
		}
		items.addAll(data);
	}

	/**
	 * 设置监听
	 * 
	 * @param clickListener
	 */
	public void setClickListener(HomeAdViewHolder.AdFallbackListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public List<HomeBaseEntity> getItems() {
		return items;
	}

	/**
	 * 清除数据
	 */
	public void clearItems() {
		items.clear();
	}

	/**
	 * 设置banner
	 * 
	 * @param autoPlay
	 */
	public void setAutoPlay(boolean autoPlay) {
		// The flag is stored first so that a banner bound later picks it up in onBindViewHolder.
		this.autoPlay = autoPlay;
		
		if (bannerHolder != null) {
			// Turning auto-play off goes through setAutoPlayEnabled(false) and turning it on goes
			// through updateAutoPlay(true); if no banner has been bound yet, only the field
			// changes.
			if (!this.autoPlay) {
				bannerHolder.setAutoPlayEnabled(autoPlay);
			}else {
				bannerHolder.updateAutoPlay(this.autoPlay);
			}
			
		}
		
	}

	/**
	 * 设置viewpager
	 * 
	 * @param viewPager
	 */
	public void setExternalViewPager(ExternalViewPager viewPager) {
		this.externalViewPager = viewPager;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Each branch compares against an ordinal, which matches the values that getItemViewType
		// returns.
		if (viewType == ITEM_TYPE.TYPE_BANNER.ordinal()) {
			return new BannerViewHolder(
					inflater.inflate(R.layout.item_home_banner, parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_HEAD.ordinal()) {
			return new MenuNoticeViewHolder(
					inflater.inflate(R.layout.h_recommend_head, parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_TABLE.ordinal()) {
			return new HomeBaseViewHolder(
					inflater.inflate(R.layout.h_recommend_recyclerview_item_title, parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_SPACING.ordinal()) {
			return new SpacingViewHolder(inflater.inflate(
					R.layout.item_home_recyclerview_spacing, parent, false));
		}
		
		if (viewType == ITEM_TYPE.TYPE_MORE.ordinal()) {
			return new MoreViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_more, parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_RANK_TABLE.ordinal()) {
			return new RankHeaderViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_rank_title, parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_RANK.ordinal()) {
			return new RankItemViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_rank, parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_ONE_MANGA_VIEW.ordinal()) {
			return new MangaSectionViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_one_mangaview,
					parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_TWO_MANGA_VIEW.ordinal()) {
			return new TwoMangaViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_two_mangaview,
					parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_THREE_MANGA_VIEW.ordinal()) {
			return new ThreeMangaViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_three_mangaview,
					parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_RANK_ADS.ordinal()) {
			return new HomeAdViewHolder(inflater.inflate(R.layout.item_home_rank_ad, parent, false), context);
		}

		if (viewType == ITEM_TYPE.TYPE_VIP_LOGIN.ordinal()) {
			return new UserInfoViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_login, parent, false));
		}

		if (viewType == ITEM_TYPE.TYPE_TXT_READ.ordinal()) {
			return new MangaCardViewHolder(inflater.inflate(
					R.layout.h_recommend_recyclerview_item_txt, parent, false));
		}

		// Types with no branch above, such as TYPE_DIVISION and TYPE_NOTICE, reach this return.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
								 int position) {
		// Each cast below assumes the entity at this position is the class its view type implies;
		// a mismatch throws ClassCastException.
		if (holder instanceof BannerViewHolder) {
			// 绑定banner
			ModularBannerEntity entity = (ModularBannerEntity) items
					.get(position);
			BannerViewHolder viewHolder = (BannerViewHolder) holder;
			int screenWidth = ManhuarenApplication.getMinScreenSide();
			int height = 0;
			if (entity.isBanner()) {
				// Multiplying before dividing keeps precision: with a 1080 px side, a banner gets
				// 1080*800/1280 = 675, and a non-banner gets 1080*164/375 = 472 after truncation.
				height = screenWidth * 800 / 1280;
			} else {
				height = screenWidth * 164 / 375;
			}
			// Only true banners become bannerHolder and receive the current auto-play flag, so
			// setAutoPlay never drives a non-banner carousel.
			if (entity.isBanner()) {
				bannerHolder = viewHolder;
				// 同步当前的自动滚动状态
				viewHolder.setAutoPlayEnabled(autoPlay);
			}
			viewHolder.bind(context, entity, externalViewPager, screenWidth,
					height);
		} else if (holder instanceof MenuNoticeViewHolder) {
			// 绑定头部
			((MenuNoticeViewHolder) holder).bind(context,
					(HomeHeadEntity) items.get(position));
		} else if (holder instanceof HomeBaseViewHolder) {
			// 绑定标题
			((HomeBaseViewHolder) holder).bind(items.get(position));
		} else if (holder instanceof MoreViewHolder) {
			// 绑定更多
			((MoreViewHolder) holder).bind(context, items.get(position));
		} else if (holder instanceof MangaSectionViewHolder) {
			int screenWidth = ManhuarenApplication.getMinScreenSide();
			// Same 164:375 ratio as a non-banner carousel, so a 1080 px side gives a height of
			// 472.
			int height = screenWidth * 164 / 375;
			// 绑定1个漫画
			((MangaSectionViewHolder) holder).bind(context,
					(ModularMangaEntity) items.get(position), screenWidth, height);
		} else if (holder instanceof TwoMangaViewHolder) {
			int screenWidth = ManhuarenApplication.getMinScreenSide();
			Resources resources = ManhuarenApplication.getInstance().getResources();
			// Two cards split the width left after the space_30 margin; if that margin resolved to
			// 60 px on a 1080 px side, width = 510 and height = 122*510/172 = 361.
			int width = (screenWidth - (int) resources
					.getDimension(com.yingqidm.pay.R.dimen.space_30)) / 2;
			int height = 122 * width / 172;
			// 绑定两个漫画
			((TwoMangaViewHolder) holder).bind(context,
					(ModularMangaEntity) items.get(position), width, height);
		} else if (holder instanceof ThreeMangaViewHolder) {
			int screenWidth = ManhuarenApplication.getMinScreenSide();
			Resources resources = ManhuarenApplication.getInstance().getResources();
			int width = (screenWidth - (int) resources
					.getDimension(com.yingqidm.pay.R.dimen.space_40)) / 3;
			// A 3:4 cover, so width 300 gives height 400; the cast truncates any fraction.
			int height = (int) (width / 0.75f);
			// 绑定3个漫画
			((ThreeMangaViewHolder) holder).bind(context,
					(ModularMangaEntity) items.get(position), width, height);
		} else if (holder instanceof RankHeaderViewHolder) {
			// 绑定排行榜头部
			((RankHeaderViewHolder) holder).bind(context);
		} else if (holder instanceof RankItemViewHolder) {
			// 绑定排行榜
			((RankItemViewHolder) holder).bind(context,
					(ModularRankSectionEntity) items.get(position));
		} else if (holder instanceof HomeAdViewHolder) {
			((HomeAdViewHolder) holder).bindAd((ModularRankAdEntity) items.get(position),
					items.get(position), clickListener);
		} else if (holder instanceof UserInfoViewHolder) {
			// 绑定VIP登陆
			((UserInfoViewHolder) holder).bind(context,
					(HomeHeadEntity) items.get(position));
		} else if (holder instanceof MangaCardViewHolder) {
			// 绑定TXT阅读部分
			((MangaCardViewHolder) holder).bind(context,
					(ModularMangaEntity) items.get(position));
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		// Stops the carousel and the notice scroller when their holders leave the screen, so they
		// don't keep running while detached.
		if (holder instanceof BannerViewHolder) {
			((BannerViewHolder) holder).stopAutoPlay();
		} else if (holder instanceof MenuNoticeViewHolder) {
			((MenuNoticeViewHolder) holder).stopNoticeScroll();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A null list or a negative position falls back to the spacing type instead of failing.
		if (items == null || position < 0) {
			return ITEM_TYPE.TYPE_SPACING.ordinal();
		}

		// Null entries are shown as spacing rather than failing on getItemType.
		if (items.get(position) == null) {
			return ITEM_TYPE.TYPE_SPACING.ordinal();
		}
		return items.get(position).getItemType().ordinal();
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	private View.OnClickListener createEmptyClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}

	/**
	 * 数据类型
	 */
	public static enum ITEM_TYPE {
		// 轮播图
		TYPE_BANNER,
		// 头部
		TYPE_HEAD,
		// 间隙
		TYPE_SPACING,
		// 标题模块
		TYPE_TABLE,
		// 更多
		TYPE_MORE,
		// 一张漫画
		TYPE_ONE_MANGA_VIEW,
		// 两张漫画
		TYPE_TWO_MANGA_VIEW,
		// 三张漫画
		TYPE_THREE_MANGA_VIEW,
		// 分割
		TYPE_DIVISION,
		// 排行榜头部
		TYPE_RANK_TABLE,
		// 排行榜
		TYPE_RANK,
		// 排行榜广告
		TYPE_RANK_ADS,
		/**
		 * Each constant's ordinal is used as its view type id, so inserting or reordering
		 * constants changes the ids that getItemViewType and onCreateViewHolder both read.
		 */
		TYPE_NOTICE,
		// 登陆
		TYPE_VIP_LOGIN,
		// txt阅读
		TYPE_TXT_READ
	}

}
