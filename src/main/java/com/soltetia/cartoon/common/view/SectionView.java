/*
 * Draws one chapter tile from a SectionDescriptor: the trimmed chapter label, a newest marker, the
 * background and text colours, a status icon, a lock icon, and a progress bar whose height is
 * label height times curCount over count. refreshView reads pageSize into type (the list kind) and
 * page into mode. It then switches a static set of drawable and colour ids by mode before
 * updateStatusViews and updateProgress read them. Clicks and long clicks on the label go to a
 * SectionClickListener with the descriptor's loaded and total counts. Tags on sectionText and
 * progressText keep the measured heights between binds.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.kankan.manhua.R;

import java.util.HashMap;

public class SectionView extends BaseCustomRlView implements View.OnClickListener, View.OnLongClickListener{
	
	public static final int MODE_NORMAL = 0;
	public static final int MODE_READ = 1;
	public static final int TYPE_NORMAL_LIST = 10;
	public static final int TYPE_DOWNLOAD = 11;
	public static final int TYPE_READ_LIST = 12;
	public static final int TYPE_PURCHASE = 13;
	/**
	 * mode and type are overwritten from the descriptor's page and pageSize on each refreshView.
	 */
	public int mode = MODE_NORMAL;
	public int type = TYPE_NORMAL_LIST;
	private SectionDescriptor descriptor;
	/**
	 * These ids are static and shared by every SectionView. applyModeResources rewrites them on
	 * each refresh, so a later updateStatusViews, such as one run from onClick, uses whichever
	 * mode was applied last.
	 */
	private static int downloadingBg = R.drawable.bg_d_downloading;
	private static int downloadFinishBg = R.drawable.bg_d_download_finish;
	private static int normalBg = R.drawable.bg_d_normal;
	private static int normalTransparentBg = R.drawable.bg_d_normal_transparency;
	private static int downloadingTransparentBg = R.drawable.bg_d_downloading_transparency;
	private static int selectedBg = R.drawable.bg_d_selected;
	private static int doneIcon = R.mipmap.icon_s_done_s; 
	private static int loadingIcon = R.mipmap.icon_s_loading;
	private static int textColor = R.color.color_3;
	private static int selectedTextColor = R.color.color_white;
	// 未解锁图标
	private static int lockIcon = R.mipmap.icon_section_lock;
	// 未解锁图标（白色）
	private static int lockWhiteIcon = R.mipmap.icon_section_lock_white;
	// 已解锁图标
	private static int unlockRedIcon = R.mipmap.icon_section_unlock_red;
	// 已解锁图标（白色）
	private static int unlockWhiteIcon = R.mipmap.icon_section_unlock_white;
	
	private TextView sectionText;
	private TextView progressText;
	private ImageView pointImage, statusImage, lockImage;
	private SectionClickListener clickListener;
	
	public SectionView(Context context) {
		super(context);
		initView(context);
	}

	public SectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_d_section;
	}

	@Override
	protected void initView(Context context) {
		sectionText = (TextView) findViewById(R.id.tv_section);
		progressText = (TextView) findViewById(R.id.tv_top_image);
		pointImage = (ImageView) findViewById(R.id.iv_point);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		lockImage = (ImageView) findViewById(R.id.iv_lock);
		sectionText.setOnClickListener(this);
		sectionText.setOnLongClickListener(this);
	}

	public boolean refresh() {
		refreshView();
		return false;
	}

	@Override
	public SectionDescriptor getDescriptor() {
		return descriptor == null ? new SectionDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		// Accepts null. In that case refreshView and onClick return at once.
		this.descriptor = (SectionDescriptor) descriptor;
	}

	/**
	 * 刷新界面
	 */
	/** Draws the tile from the descriptor (the detail page's chapter grid binds its cells with it). */
	public void bind() {
		refreshView();
	}

	private void refreshView() {
		// Without a descriptor or a section, the tile is left as previously drawn.
		if(descriptor == null || descriptor.getSection()==null){
			return;
		}
		setSection(StringUtils.toStringOrEmpty(descriptor.getSection().getSectionSubName()));
		// The newest marker shows only when sectionIsNewest is nonzero and pageSize is neither
		// TYPE_DOWNLOAD nor TYPE_PURCHASE.
		if(descriptor.getSection().getSectionIsNewest() == 0){
			pointImage.setVisibility(View.GONE);
		}else {
			if(descriptor.getPageSize() == TYPE_DOWNLOAD ||
					descriptor.getPageSize() == TYPE_PURCHASE){
				pointImage.setVisibility(View.GONE);	
			}else {
				pointImage.setVisibility(View.VISIBLE);	
			}
		}
		type = descriptor.getPageSize();
		mode = descriptor.getPage();
		// Resources must be switched before updateStatusViews reads them. updateStatusViews hides
		// progressText, and only the three list types below show it again, so TYPE_READ_LIST never
		// shows progress.
		applyModeResources();
		updateStatusViews();
		if(type == TYPE_NORMAL_LIST || type == TYPE_DOWNLOAD || type == TYPE_PURCHASE){
			updateProgress();
		}
	}

	private void updateProgress(){
		final MangaSectionEntity entity = descriptor.getSection();
		int viewH = 0;
		// tag非空时取已保存的高度
		if(sectionText.getTag() != null){
			// The label height saved by an earlier deferred measurement lets the bar be sized
			// without waiting for layout.
			viewH = (Integer) sectionText.getTag();
		}
		// A zero count or curCount hides the bar. Height -1 is LayoutParams.MATCH_PARENT, and this
		// check also keeps calcProgressHeight from dividing by zero.
		if(entity.getCount() == 0 || entity.getCurCount() == 0){
			progressText.setVisibility(View.INVISIBLE);
			progressText.setBackgroundResource(normalBg);
			setProgressImage(-1);
		}else if(6 == entity.getOfflineState()){
			progressText.setVisibility(View.VISIBLE);
			progressText.setBackgroundResource(normalBg);
			setProgressImage(-1);
		}else {
			progressText.setBackgroundResource(downloadingBg);
			// Both paths below set the bar to calcProgressHeight of the cached label height and
			// make it visible. The inner path returns early only when the stored bar height
			// differs.
			if(viewH != 0){
				// 旧view高度非空
				if(progressText.getTag() != null){
					int progressTextH = (Integer) progressText.getTag();
					int currentProgressH = calcProgressHeight(viewH, entity);
					if(currentProgressH != progressTextH){
						setProgressImage(currentProgressH);	
						progressText.setVisibility(View.VISIBLE);
						return;
					}
				}
				setProgressImage(calcProgressHeight(viewH, entity));
				progressText.setVisibility(View.VISIBLE);
			}else {
				// 首次加载
				// 保存并判断
				sectionText.post(new Runnable() {
					
					@Override
					public void run() {
						// On the first bind the label has not been laid out. The post waits until
						// it has a height, then caches that height in the tag for later binds.
						int viewH = sectionText.getHeight();
						sectionText.setTag(viewH);
						int progressH = calcProgressHeight(viewH, entity);
						setProgressImage(progressH);
						progressText.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
	
	private int calcProgressHeight(float viewH, MangaSectionEntity entity) {
		// Uses float math, then truncates. For example, height 120, curCount 3, count 12 gives 120
		// * 3 / 12 = 30 px.
		int progressH = (int) (viewH * entity.getCurCount() / entity.getCount());
		return progressH;
	}

	/**
	 * 设置进度条高度
	 */
	private void setProgressImage(int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressText
				.getLayoutParams();
		// The height is also stored in the tag, where updateProgress compares it with the next
		// computed height.
		layoutParams.height = height;
		progressText.setLayoutParams(layoutParams);
		// 保留进度条高度
		progressText.setTag(height);
	}
	private void applyModeResources() {
		// A mode other than 0 or 1 leaves the static ids as they were.
		if(mode == MODE_NORMAL){
			downloadingBg = R.drawable.bg_d_downloading;
			downloadFinishBg = R.drawable.bg_d_download_finish;
			normalBg = R.drawable.bg_d_normal;
			selectedBg = R.drawable.bg_d_selected;
			
			normalTransparentBg = R.drawable.bg_d_normal_transparency;
			downloadingTransparentBg = R.drawable.bg_d_downloading_transparency;
			doneIcon = R.mipmap.icon_s_done_s;
			loadingIcon = R.mipmap.icon_s_loading;
			textColor = R.color.color_3;
			selectedTextColor = R.color.color_white;
			lockIcon = R.mipmap.icon_section_lock;
			lockWhiteIcon = R.mipmap.icon_section_lock_white;
			unlockRedIcon = R.mipmap.icon_section_unlock_red;
			unlockWhiteIcon = R.mipmap.icon_section_unlock_white;
		}else if(mode == MODE_READ){
			// MODE_READ does not reassign normalTransparentBg, which keeps the value from the last
			// MODE_NORMAL pass.
			downloadingBg = R.drawable.bg_r_downloading;
			downloadingTransparentBg = R.drawable.bg_r_downloading_transparency;
			downloadFinishBg = R.drawable.bg_r_download_finish;
			normalBg = R.drawable.bg_r_normal;
			selectedBg = R.drawable.bg_r_selected;
			
			doneIcon = R.mipmap.icon_s_done_read;
			loadingIcon = R.mipmap.icon_s_loading_read;
			textColor = R.color.color_white;
			selectedTextColor = R.color.color_black;
			lockIcon = R.mipmap.icon_section_lock;
			lockWhiteIcon = R.mipmap.icon_section_lock_white;
			unlockRedIcon = R.mipmap.icon_section_unlock_red;
			unlockWhiteIcon = R.mipmap.icon_section_unlock_white;
		}
	}
	
	private void updateStatusViews(){
		progressText.setVisibility(View.INVISIBLE);
		// 状态图标
		statusImage.setVisibility(View.GONE);
		boolean isLockGone = false;
		MangaSectionEntity entity = descriptor.getSection();
		int state = entity.getOfflineState();
		// States 3, 4 and 5 get this branch only in normal, download and purchase lists. In
		// TYPE_READ_LIST they fall through to the final else.
		if((state == 4 
				|| entity.getOfflineState() == 5
				|| entity.getOfflineState() == 3)&&(type == TYPE_PURCHASE || type == TYPE_DOWNLOAD || type == TYPE_NORMAL_LIST)){
			// 下载中
			statusImage.setVisibility(View.VISIBLE);
			sectionText.setTextColor(getContext().getResources().getColor(textColor));
			sectionText.setBackgroundResource(downloadingTransparentBg);
			statusImage.setImageResource(loadingIcon);
		}else if (entity.getOfflineState() == 6){
			// 已下载
			statusImage.setVisibility(View.VISIBLE);				
			// A downloaded chapter gets the finish background in the three list types and the
			// transparent normal background in the read list.
			if(type == TYPE_DOWNLOAD || type == TYPE_PURCHASE || type == TYPE_NORMAL_LIST){
				sectionText.setBackgroundResource(downloadFinishBg);
			}else {
				sectionText.setBackgroundResource(normalTransparentBg);	
			}
			statusImage.setImageResource(doneIcon);
			sectionText.setTextColor(getContext().getResources().getColor(textColor));
		}else {
			// Only chapters that are neither in states 3–5 nor 6 reach this branch. Only these can
			// show a lock icon below.
			isLockGone = true;
			sectionText.setBackgroundResource(normalBg);
			sectionText.setTextColor(getContext().getResources().getColor(textColor));	
			if(entity.isSelect()){
				// 选中状态
				sectionText.setBackgroundResource(selectedBg);
				sectionText.setTextColor(getContext().getResources().getColor(selectedTextColor));
			}
		}
		/**
		 * 普通、阅读章节列表，未阅读时改变背景
		 */
		if(type == TYPE_NORMAL_LIST || type == TYPE_READ_LIST){
			// An unread chapter in a normal or read list overrides the earlier choice with the
			// selected background and text colour and hides the status icon.
			if(entity.getIsRead() == 0){
				// 未阅读
				progressText.setVisibility(View.INVISIBLE);
				statusImage.setVisibility(View.GONE);
				sectionText.setBackgroundResource(selectedBg);
				sectionText.setTextColor(getContext().getResources().getColor(selectedTextColor));
			}
		}
		// 带权限标记的章节显示锁图标
		if(isLockGone&&((entity.getAuthority() & 2) == 2
				 || (entity.getAuthority() & 1) == 1)){
			// With no user cache, the chapter counts as locked. Selected tiles use white icons,
			// and a hasUnlockDate of 1 picks the lockdate variant.
			if(ChapterPayManager.getUserCache() == null){
				// 无缓存，此刻为未解锁
				if(entity.isSelect()){
					if(entity.getHasUnlockDate() == 1){
						lockImage.setImageResource(R.mipmap.icon_section_lockdate_white);
					}else {
						lockImage.setImageResource(lockWhiteIcon);
					}
				}else {
					if(entity.getHasUnlockDate() == 1){
						lockImage.setImageResource(R.mipmap.icon_section_lockdate);
					}else {
						lockImage.setImageResource(lockIcon);
					}
				}
				
			}else {
				// The cache is looked up by the descriptor's selected index. The map inside is
				// keyed by section id as a string, and only a value of 1 marks the chapter
				// unlocked.
				HashMap<String, Integer> hashMap = ChapterPayManager.getUserCache().get(descriptor.getSelectedIndex());
				boolean isUnlock = false;
				if(hashMap != null && hashMap.get(entity.getSectionId()+"") != null
						&& 1 == hashMap.get(entity.getSectionId()+"")){
					isUnlock = true;
				}
				if(isUnlock){
					// 已解锁
					if(entity.isSelect() || entity.getIsRead() == 0){
						// 未阅读或选中 显示已解锁图标white
						lockImage.setImageResource(unlockWhiteIcon);
					}else {
						// Read, unselected, unlocked chapters get the red unlock icon.
						lockImage.setImageResource(unlockRedIcon);
					}
				}else {
					// 此刻为未解锁
					if(entity.isSelect()){
						if(entity.getHasUnlockDate() == 1){
							lockImage.setImageResource(R.mipmap.icon_section_lockdate_white);
						}else {
							lockImage.setImageResource(lockWhiteIcon);
						}
					}else {
						if(entity.getHasUnlockDate() == 1){
							lockImage.setImageResource(R.mipmap.icon_section_lockdate);
						}else {
							lockImage.setImageResource(lockIcon);
						}
					}
				}
			}
		}else {
			// 锁图标隐藏
			lockImage.setImageBitmap(null);
		}
	}
	
	/**
	 * 去除：第、话、卷、回，设置章节数
	 * @param section
	 */
	private void setSection(String section) {
		// An empty name leaves whatever text the label already had.
		if(StringUtils.isEmptyString(section)){
			return;
		}
		section = section.trim();
		// The length check keeps a lone 第 as it is. For example, 第12话 becomes 12话 and then 12.
		if(section.startsWith("第") && section.length()>1){
			section = section.substring(1, section.length());
		}
		if(section.endsWith("话") || section.endsWith("卷") || section.endsWith("回")){
			section = section.substring(0, section.length()-1);
		}
		sectionText.setText(section);
	}

	@Override
	public void onClick(View v) {
		if(descriptor == null || descriptor.getSection() == null){
			return;
		}
		int state = descriptor.getSection().getOfflineState();
		// In purchase and download lists, states 4, 5 and 6 forward the click unchanged. Other
		// states toggle selection and redraw first, but only when a listener is set.
		if(type == TYPE_PURCHASE || type == TYPE_DOWNLOAD){
			if(state == 4
					|| state == 5
					|| state == 6){
				if(state == 6){
					if(clickListener != null){
						clickListener.onSectionClick(descriptor.getSection(), descriptor.getLoadedCount(), descriptor.getTotalCount());
					}
				}
				if(state == 4
						|| state == 5){
					if(clickListener != null){
						clickListener.onSectionClick(descriptor.getSection(), descriptor.getLoadedCount(), descriptor.getTotalCount());
					}
				}
			}else {
				if(clickListener != null){
					descriptor.getSection().setIsSelect(!descriptor.getSection().isSelect());
					updateStatusViews();
					clickListener.onSectionClick(descriptor.getSection(), descriptor.getLoadedCount(), descriptor.getTotalCount());
				}
			}	
		}else if(type == TYPE_NORMAL_LIST || type == TYPE_READ_LIST){
			// Normal and read lists forward every click. Other types ignore it.
			if(clickListener != null){
				clickListener.onSectionClick(descriptor.getSection(), descriptor.getLoadedCount(), descriptor.getTotalCount());
			}
		}
	
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so Android does not also deliver onClick for it.
		if(clickListener != null && descriptor.getSection()!= null){
			clickListener.onSectionLongClick(descriptor.getSection(), descriptor.getLoadedCount(), descriptor.getTotalCount());
			return true;
		}else {
			return false;
		}
	}

	public void setSectionViewClick(SectionClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public interface SectionClickListener{
		public void onSectionClick(MangaSectionEntity entity, int loadedCount, int totalCount);

		public void onSectionLongClick(MangaSectionEntity entity, int loadedCount, int totalCount);
	}
	

	@Override
	public boolean isReady() {
		// True once any descriptor, including a later null-checked one, has been set.
		return descriptor != null;
	}
}
