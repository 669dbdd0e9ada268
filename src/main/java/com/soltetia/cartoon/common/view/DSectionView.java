/*
 * Shows a manga's chapter list and opens a chapter when one is tapped. initView finds the section
 * container and then lets subclasses build their views through initSubViews. applyDescriptor is
 * reached through refresh, refreshReadState and refreshSections. It first marks the last-read
 * chapter in each of the three chapter lists held by the detail entity, then has the subclass
 * redraw through updateViews. A tap goes through SectionItemClickListener to ChapterPayManager,
 * which answers on mangaSectionListener, and openSection picks the destination from the chapter's
 * section type, reading back the read marks written earlier.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.read.ReadHideChecker;
import com.soltetia.cartoon.common.utils.MustPayChecker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.ChapterPayManager;

import java.util.ArrayList;

public abstract class DSectionView extends BaseCustomRlView {
	protected RelativeLayout sectionLayout;

	public DSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DSectionView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return ResourceIds.layout.dview_section_gird_view;
	}

	@Override
	protected void initView(Context context) {
		// Looked up before initSubViews runs, so subclasses can already use it there.
		sectionLayout=(RelativeLayout) findViewById(ResourceIds.id.rl_section);

		initSubViews();
	}
	
	protected abstract void initSubViews();

	public boolean applyDescriptor() {
		markReadSections();

		updateViews();
		
		// Returns false whether or not anything was marked or drawn, and refresh passes that value
		// on unchanged.
		return false;
	}
	
	protected abstract void updateViews();

	/** Redraws the chapters from the descriptor (after new data, or a new order). */
	public boolean refresh() {
		return applyDescriptor();
	}

	/** After reading, the last-read chapter moves: the marks are set again. */
	public void refreshReadState() {
		applyDescriptor();
	}

	public void refreshSections() {
		applyDescriptor();
	}

	/**
	 * Ready only when a descriptor is set and holds a detail entity; the refresh methods do not
	 * check this, though markReadSections stops early when getDescriptor() yields no detail
	 * entity.
	 */
	@Override
	public boolean isReady() {
		return descriptor != null && descriptor.getDetailEntity() != null;
	}
	
	/**
	 * SectionItemClickListener reads this field directly rather than through getDescriptor, so it
	 * must be set before a chapter is tapped.
	 */
	protected DSectionDescriptor descriptor;

	@Override
	public DSectionDescriptor getDescriptor() {
		// 未设置时返回一个临时的空描述对象，不保存
		return null == descriptor ? new DSectionDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker viewDescriptor) {
		// The cast requires a DSectionDescriptor, and any other BaseMarker subtype throws
		// ClassCastException; null is accepted and clears the field.
		descriptor = (DSectionDescriptor) viewDescriptor;
	}
	
	/**
	 * The word, roll and episode lists are searched separately with the same read section id, so a
	 * matching chapter in each list gets marked.
	 */
	private void markReadSections() {
		if(null == getDescriptor().getDetailEntity())
		{
			return;
		}
		
		// 标记之前已阅读过的章节
		if(!StringUtils.isEmptyList(getDescriptor().getDetailEntity().getMangaWords()))
		{
			markSectionRead(getDescriptor().getDetailEntity().getMangaWords(), getDescriptor().getReadSectionId());
		}
		if(!StringUtils.isEmptyList(getDescriptor().getDetailEntity().getMangaRolls()))
		{
			markSectionRead(getDescriptor().getDetailEntity().getMangaRolls(), getDescriptor().getReadSectionId());
		}
		if(!StringUtils.isEmptyList(getDescriptor().getDetailEntity().getMangaEpisode()))
		{
			markSectionRead(getDescriptor().getDetailEntity().getMangaEpisode(), getDescriptor().getReadSectionId());
		}
	}

	private boolean markSectionRead(ArrayList<MangaSectionEntity> entities, int sectionId) {
		
		// A section id of -1 means there is nothing to mark, so the list is left untouched.
		if(StringUtils.isEmptyList(entities)||-1==sectionId)
		{
			return false;
		}
		
		// Stops at the first chapter whose id matches, so a later duplicate of the same id in one
		// list stays unmarked.
		for(int i=0;i<entities.size();i++)
		{
			MangaSectionEntity sectionEntity = entities.get(i);
			if(sectionEntity.getSectionId()==sectionId)
			{
				// An isRead of 0 together with a read history is what openSection takes as the cue
				// to resume at the saved pages.
				sectionEntity.setIsRead(0);
				sectionEntity.setReadHistoryEntity(getDescriptor().getReadHistory());
				return true;
			}
		}
		
		return false;
	}
	
	public abstract void notifyDataChanged();
	
	public abstract void setSelectedSection(int sectionIndex);
	
	public abstract void setScrollViewCanScrolling(boolean canScrolling);
	
	public abstract void setSectionView(int gridViewColumnNum);

	
	/**
	 * 打开漫画具体章节进行阅读或链接打开
	 * 
	 * @param newSection
	 *            点击到的item
	 */
	private void openSection(MangaSectionEntity newSection) {
		// 根据不同的章节type来判断跳转的类型
		GetDetailEntity detailEntity = getDescriptor().getDetailEntity();

		// The ternary binds looser than &&, so the hide check runs only when the detail entity
		// exists and its vulgar flag is 1; otherwise the result is false and navigation goes
		// ahead.
		boolean checkIsHideToWx = detailEntity != null && getDescriptor().getDetailEntity().getMangaIsVulgar() == 1 ? ReadHideChecker.checkIsHide(context,
				getDescriptor().getDetailEntity().getMangaId(), newSection.getSectionId(), getDescriptor().getDetailEntity().getMangaName(),
				getDescriptor().getDetailEntity().getMangaSectionType(), newSection.getSectionUrl(), 0, 0, getDescriptor().getDetailEntity().getIsFrameApp() == 1, getDescriptor().getDetailEntity()
						.getFrameAppUrl(), getDescriptor().getDetailEntity().getMangaIsOver(), getDescriptor().getDetailEntity().getMangaVulgarDescription(), getDescriptor().getDetailEntity().getMangaVulgarImage(), getDescriptor().getDetailEntity().getMangaVulgarTitle(), getDescriptor().getDetailEntity().getAppDiversion()) : false;
		// When the checker returns true it has handled the tap, so none of the branches below
		// opens anything.
		if (checkIsHideToWx) {
			// 已被拦截，不再跳转
		} else if (newSection.getSectionType() == 0
				|| newSection.getSectionType() == 1) {
			// Section types 0 and 1 open the in-app reader, and both page extras start at 0 so a
			// chapter without history opens from its start.
			Intent intentRead = new Intent(context, ReadActivity.class);
			intentRead.putExtra("mangaId", getDescriptor().getDetailEntity().getMangaId());
			intentRead.putExtra("mangaName", getDescriptor().getDetailEntity().getMangaName());
			intentRead.putExtra("appReadPage", 0);
			intentRead.putExtra("remoteReadPage", 0);
			intentRead.putExtra("sectionId", newSection.getSectionId());

			// 章节阅读进度
			if (newSection.getIsRead() == 0 && newSection.getReadHistoryEntity() != null) {
				intentRead.putExtra("appReadPage", newSection.getReadHistoryEntity().getSectionApppage());
				intentRead.putExtra("remoteReadPage", newSection.getReadHistoryEntity().getSectionPage());
			}

			intentRead.putExtra("isMustPay", MustPayChecker.getComicMustPay(getDescriptor().getDetailEntity().getMangaId()));
			context.startActivity(intentRead);

			// 标记已跳转到阅读页
			getDescriptor().getDetailEntity().setGoToReadActivity(true);
		} else if (newSection.getSectionType() == 4) {
			// Type 4 goes to openDefaultWeb with the manga name, and type 5 below goes to
			// openCustomWeb without it; any other section type falls through and nothing opens.
			ReadHideChecker.openDefaultWeb(context, getDescriptor().getDetailEntity().getMangaName(), newSection.getSectionUrl(),
					getDescriptor().getDetailEntity().getIsFrameApp() == 1 ? true : false, getDescriptor().getDetailEntity().getFrameAppUrl());
		} else if (newSection.getSectionType() == 5) {
			ReadHideChecker.openCustomWeb(context, newSection.getSectionUrl(), getDescriptor().getDetailEntity().getIsFrameApp() == 1 ? true : false,
					getDescriptor().getDetailEntity().getFrameAppUrl());
		}
	}
	
	/**
	 * Both callbacks clear the static ChapterPayManager.isProcessing flag, so it is reset whether
	 * ChapterPayManager ends with a cancel or a chosen chapter.
	 */
	ChapterPayManager.SectionClickListener mangaSectionListener = new ChapterPayManager.SectionClickListener() {

		@Override
		public void onCancel() {
			ChapterPayManager.isProcessing = false;
		}

		@Override
		public void onSectionSelected(MangaSectionEntity entity) {
			openSection(entity);
			// The flag is cleared only after openSection returns, so it stays set while the
			// navigation is being started.
			ChapterPayManager.isProcessing = false;
		}
	};
	
	/**
	 * Subclasses attach this to their section grids to route chapter taps to ChapterPayManager.
	 */
	protected class SectionItemClickListener implements SectionViewNew.OnSectionItemClickListener {
		String label="";
		
		public SectionItemClickListener(String label) {
			this.label=label;
		}
		
		@Override
		public void onSectionClick(MangaSectionEntity entity, int position,
				int onlyVisiableNum) {
			// The view's context must be a BaseActivity for the cast below, or the tap throws
			// ClassCastException; null entities return before that point.
			if(null == entity)
			{
				return;
			}
			// The manga id and login prompt go to ChapterPayManager, which reports back through
			// mangaSectionListener.
			ChapterPayManager.openSection((BaseActivity) context, descriptor.getMangaId(), entity, mangaSectionListener, ManhuarenApplication.getInstance().getString(ResourceIds.string.str_pay_go_login_toast1));
		}

		@Override
		public void onSectionPayClick(MangaSectionEntity entity, int position,
				int onlyVisiableNum) {
		}
	}
}
