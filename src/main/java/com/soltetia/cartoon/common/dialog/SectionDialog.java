/*
 * Shows a right-anchored chapter picker for one manga. It splits the manga's sections into up to
 * three grid pages (types 1, 0 and 2, built in that order) inside a ViewPager, with matching tabs,
 * a sort toggle and a sliding underline. Showing the dialog calls loadSections when a manga id is
 * set; the request reads cached sections first, goes to the network only when the last refresh is
 * over an hour old, and hands the built entity to setSectionsEntity and refreshSections.
 * refreshSections either rebuilds every page or, in multi mode with adapters already present, only
 * swaps their data. In multi mode the dialog also listens to chapter download progress while shown
 * and patches the matching grid cells in place.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.OfflineDetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.ChildViewPagerAdapter;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.SectionNewDescriptor;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.download.ChapterDownloadListener;
import com.soltetia.cartoon.module.download.MangaChapterDownloader;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.DownloadMangaStore;
import com.soltetia.cartoon.module.save.PayedListStore;
import com.soltetia.cartoon.module.save.SectionCache;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SectionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Display mode. MODE_MULTI registers for download progress while shown and lets
     * refreshSections reuse existing adapters instead of rebuilding pages.
     */
    public final static int MODE_SINGLE = 0;
    public final static int MODE_MULTI = 1;

    /**
     * Dialog type. It picks the layout in the three-argument constructor and the page size in
     * bindItem, and only STATE_NORMAL tabs get the update badge.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_DOWNLOAD = 1;

    // 1小时,毫秒
    private static final long REFRESH_TIME = 1000 * 60 * 60;
    /**
     * Both fields are public and read when adapters bind, listeners fire or pages refresh, so
     * later writes take effect on the next such call.
     */
    public int displayMode = MODE_SINGLE;
    public int dialogType = STATE_NORMAL;
    /**
     * Index of the page on screen. The sort toggle uses it to index orderButtons, and the
     * underline uses it as its tab position.
     */
    private int currentPage = 0;
    private LinearLayout wordTab, rollTab, episodeTab;
    /**
     * Labels of the visible tabs in page order, rebuilt by bindTabs, so a page index is also an
     * index here.
     */
    private ArrayList<TextView> tabTexts = new ArrayList<>();
    private ArrayList<View> pageViews;
    private AdsViewPager viewPager;
    private ChildViewPagerAdapter pagerAdapter;
    private View labelLine, tabLine;
    private LinearLayout contentLayout;
    private int tabWidth;
    private TextView wordTabText, rollTabText, episodeTabText, sortText;
    private ImageView sortLeftIcon, sortRightIcon;
    /**
     * Grids and adapters are keyed by section type: 1 for words, 0 for rolls, 2 for episodes,
     * matching the values locateSection returns.
     */
    private HashMap<Integer, GridView> gridsByType = new HashMap<>();
    private GetSectionsEntity sectionsEntity;
    private String pageSource;
    /**
     * One order button per page, in page order. Each is tagged with its page's type key, and its
     * text records that page's current sort direction.
     */
    private ArrayList<TextView> orderButtons = new ArrayList<>();
    /**
     * Stays -1 until setMangaInfo; onShow loads sections only for ids above 0.
     */
    private int mangaId = -1;
    private String mangaName;
    /**
     * Set by showAtSection; locateSection searches the groups for it to choose which grid scrolls.
     */
    private int currentSectionId = -1;
    /**
     * Set by updateWindowLayout; the page-scroll handler divides by it to turn pager pixels into
     * underline pixels.
     */
    private int dialogWidth = 0;
    private HashMap<Integer, SectionAdapter> adaptersByType = new HashMap<>();
    private SectionViewNew.SectionClickListener sectionClickListener;
    /**
     * Page to open after a rebuild. bindTabs uses it as an index into tabTexts, so it must be
     * below the number of non-empty groups.
     */
    private int selectedTab = 0;
    private boolean fullWidth;
    /**
     * Registered only while a multi-mode dialog is shown.
     */
    ChapterDownloadListener downloadListener = new ChapterDownloadListener() {
        @Override
        public void onProgress(MangaChapterDownloader.DownloadProgress downloadProgress) {
            if (downloadProgress != null) {
                int mangaId = downloadProgress.mangaId;
                // Progress for any other manga is ignored.
                if (SectionDialog.this.mangaId != mangaId) {
                    return;
                }
                int sectionId = downloadProgress.sectionId;
                int offlineState = downloadProgress.offlineState;
                int count = downloadProgress.count;
                int curCount = downloadProgress.curCount;
                // Scans every adapter for the section id. In single mode the first match ends the
                // scan; in multi mode every match across all pages is updated.
                for (Map.Entry<Integer, SectionAdapter> x : adaptersByType.entrySet()) {
                    SectionAdapter adapter = x.getValue();
                    if (adapter != null) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            MangaSectionEntity entity = adapter.getItem(i);
                            if (sectionId == entity.getSectionId()) {
                                entity.setCount(count);
                                entity.setOfflineState(offlineState);
                                entity.setCurCount(curCount);
                                // refreshItem rebinds the cell only if it is on screen; off-screen
                                // cells show the updated entity when next bound.
                                adapter.refreshItem(i, entity);
                                if (MODE_MULTI != displayMode) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

    };

    /**
     * Passes no layout, so getLayout supplies the detail layout. initDialog is not called here, so
     * window size and dialogWidth are set only through setFullWidth.
     */
    public SectionDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    public SectionDialog(Context context, int type, int mode) {
        // STATE_NORMAL uses the detail layout and any other type the download layout; window size
        // and outside-touch cancel are set right after.
        super(context, R.style.dialogStyle, type == STATE_NORMAL ? R.layout.dialog_d_sections : R.layout.dialog_r_section_new);
        this.displayMode = mode;
        this.dialogType = type;
        initDialog();
        setCanceledOnTouchOutside(true);
    }

    public void setSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setMode(int mode) {
        this.displayMode = mode;
    }

    public void setMangaInfo(int mangaId, String mangaName) {
        this.mangaId = mangaId;
        this.mangaName = mangaName;
        // The manga name also replaces the page source used for tracking events, so a setSource
        // call only takes effect if made after this one.
        pageSource = mangaName;
    }

    public void setSelectedTab(int index) {
        this.selectedTab = index;
    }

    public int getMangaId() {
        return mangaId;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        // Recomputes the window size at once, so the change applies to a dialog already created.
        updateWindowLayout();
    }

    public void showAtSection(int sectionId) {
        // The id must be set before show, because loading, and so locateSection, starts from the
        // show listener.
        this.currentSectionId = sectionId;
        show();
    }

    @Override
    public void show() {
        if (MODE_MULTI == displayMode) {
            tabLine.setVisibility(View.GONE);
        } else {
            tabLine.setVisibility(View.GONE);
        }
        // Redraws existing cells so data changed while hidden appears before the window shows.
        for (Map.Entry<Integer, SectionAdapter> x : adaptersByType.entrySet()) {
            if (x.getValue() != null) {
                SectionAdapter adapter = x.getValue();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.show();
    }

    public void setSectionClickListener(SectionViewNew.SectionClickListener listener) {
        this.sectionClickListener = listener;
    }

    /** The 2-argument constructor gives no layout (0): the detail page's chapter dialog. */
    @Override
    protected int getLayout(int layoutId) {
        return layoutId == 0 ? R.layout.dialog_d_sections : layoutId;
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.vp_container);
        contentLayout = findViewById(R.id.ll_content);
        wordTab = findViewById(R.id.ll_word);
        rollTab = findViewById(R.id.ll_roll);
        episodeTab = findViewById(R.id.ll_episode);
        wordTabText = findViewById(R.id.rb_word);
        rollTabText = findViewById(R.id.rb_roll);
        episodeTabText = findViewById(R.id.rb_episode);

        tabLine = findViewById(R.id.line);

        sortText = findViewById(R.id.tv_sort);
        sortLeftIcon = findViewById(R.id.iv_sort_left);
        sortRightIcon = findViewById(R.id.iv_sort_right);

        labelLine = findViewById(R.id.v_label_line);

        // Passing null installs the wrappers below, which load data and manage the download
        // listener; any listener set later is chained through the same wrappers.
        setOnShowListener(null);
        setOnDismissListener(null);

    }

    private void bindOrderClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page's order button is tagged with its type key, so this picks the
                // adapter on screen; reversing its list in place flips the order.
                SectionAdapter adapter = adaptersByType.get(orderButtons.get(currentPage).getTag());
                Collections.reverse(adapter.getData());
                adapter.notifyDataSetChanged();

                // The shared label holds the current direction. The page's own button gets the new
                // text so onPageSelected can restore it when the user returns to this page.
                if (getContext().getResources().getString(R.string.str_md_order_increase).equals(sortText.getText().toString())) {
                    TextView button = orderButtons.get(currentPage);
                    button.setText(R.string.str_md_order_decrease);
                    showDescendingOrder();
                } else {
                    TextView button = orderButtons.get(currentPage);
                    button.setText(R.string.str_md_order_increase);
                    showAscendingOrder();
                }

            }
        });
    }

    private void showDescendingOrder() {
        sortText.setText(R.string.str_md_order_decrease);
        sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_gray);
        sortRightIcon.setImageResource(R.mipmap.icon_sort_right_black);
    }

    private void showAscendingOrder() {
        sortText.setText(R.string.str_md_order_increase);
        sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_black);
        sortRightIcon.setImageResource(R.mipmap.icon_sort_right_gray);
    }

    @Override
    public void setOnShowListener(final DialogInterface.OnShowListener listener) {
        // Every listener passed in, null included, is wrapped so the dialog's own setup runs
        // before it.
        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Removed again in the dismiss wrapper, so progress callbacks arrive only while
                // the dialog is shown.
                if (displayMode == MODE_MULTI) {
                    ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).registerListener(downloadListener);
                }

                // Runs on every show, not only the first; within the hour the data comes from
                // SectionCache.
                if (mangaId > 0) {
                    loadSections(mangaId);
                }

                if (listener != null) {
                    listener.onShow(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (displayMode == MODE_MULTI) {
                    ChapterDownloadManager.getInstance(ManhuarenApplication.getInstance()).unregisterListener(downloadListener);
                }

                if (listener != null) {
                    listener.onDismiss(dialog);
                }

            }
        });
    }

    private void initDialog() {
        //设置区域大小
        updateWindowLayout();
        if (displayMode == MODE_SINGLE) {
            tabLine.setVisibility(View.GONE);
        } else if (MODE_MULTI == displayMode) {
            tabLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // All three sort views share one toggle handler.
        bindOrderClick(sortText);
        bindOrderClick(sortLeftIcon);
        bindOrderClick(sortRightIcon);
        wordTab.setOnClickListener(this);
        rollTab.setOnClickListener(this);
        episodeTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset != 0) {
                    // Scales the pager's pixel offset to underline travel. With dialogWidth 900,
                    // tabWidth 300 and a 450-pixel swipe from page 0, dis is 150, so the line sits
                    // at 150 - lineWidth/2 + 150.
                    int dis = positionOffsetPixels * tabWidth / dialogWidth;
                    com.nineoldandroids.view.ViewHelper.setTranslationX(labelLine, tabWidth / 2 - labelLine.getWidth() / 2 + dis + tabWidth * position);
                } else {
                    // At rest the line is centred under its tab: tabWidth 300, line width 60 and
                    // page 1 give 150 - 30 + 300 = 420.
                    com.nineoldandroids.view.ViewHelper.setTranslationX(labelLine, tabWidth / 2 - labelLine.getWidth() / 2 + tabWidth * position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage and selectedTab in step so a later rebuild reopens this page.
                currentPage = position;
                selectedTab = position;
                if (tabTexts != null && tabTexts.size() > 0 && tabTexts.size() > position) {
                    selectTab(tabTexts.get(position));

                    // Copies the page's own sort state into the shared label and icons.
                    sortText.setText(orderButtons.get(position).getText());

                    if(getContext().getResources().getString(R.string.str_md_order_increase).equals(sortText.getText().toString())) {
                        sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_black);
                        sortRightIcon.setImageResource(R.mipmap.icon_sort_right_gray);
                    } else {
                        sortLeftIcon.setImageResource(R.mipmap.icon_sort_left_gray);
                        sortRightIcon.setImageResource(R.mipmap.icon_sort_right_black);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the layout id unchanged.
     */
    protected int resolveLayout(int layout) {
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_word:
            case R.id.ll_roll:
            case R.id.ll_episode:
                // Tabs get their page-index tag only in bindTabs, so a tab never bound has no tag
                // and the click is ignored.
                if (v.getTag() == null) return;
                int position = Integer.valueOf(v.getTag().toString());
                viewPager.setCurrentItem(position);
                if (v.getId() == R.id.ll_word) {
                    selectTab(wordTabText);
                } else if (v.getId() == R.id.ll_roll) {
                    selectTab(rollTabText);
                } else if (v.getId() == R.id.ll_episode) {
                    selectTab(episodeTabText);
                }
                break;
            // Closes the picker and opens the offline detail screen, passing the manga id and name
            // as extras.
            case R.id.tv_download:
                dismiss();
                Intent i = new Intent(getContext(), OfflineDetailActivity.class);
                i.putExtra("mangaId", mangaId);
                i.putExtra("mangaName", mangaName);
                getContext().startActivity(i);
                break;
        }
    }

    private void selectTab(View view) {
        // Does nothing before any tabs are bound.
        if (tabTexts == null || tabTexts.size() <= 0) return;
        for (TextView item : tabTexts) {
            item.setSelected(false);
        }
        view.setSelected(true);
    }

    private void bindTabs(GetSectionsEntity entity) {
        // Tabs are added in the same order refreshSections builds pages, and each tab's tag is its
        // page index. With no rolls, words get tag 0 and episodes tag 1. Tabs for empty groups are
        // not changed here.
        if (entity == null || tabTexts == null) return;
        tabTexts.clear();
        int position = 0;
        if (entity.getMangaWords() != null && entity.getMangaWords().size() > 0) {
            wordTabText.setText(context.getString(R.string.str_d_word));
            wordTabText.setVisibility(View.VISIBLE);
            wordTab.setTag(position);
            wordTab.setVisibility(View.VISIBLE);
            tabTexts.add(wordTabText);
            position++;
        }

        if (entity.getMangaRolls() != null && entity.getMangaRolls().size() > 0) {
            rollTabText.setText(context.getString(R.string.str_d_roll));
            rollTabText.setVisibility(View.VISIBLE);
            rollTab.setTag(position);
            rollTab.setVisibility(View.VISIBLE);
            position++;
            tabTexts.add(rollTabText);
        }

        if (entity.getMangaEpisode() != null && entity.getMangaEpisode().size() > 0) {
            episodeTabText.setText(context.getString(R.string.str_d_episode));
            episodeTabText.setVisibility(View.VISIBLE);
            episodeTab.setTag(position);
            episodeTab.setVisibility(View.VISIBLE);
            tabTexts.add(episodeTabText);
        }

        if (tabTexts.size() > 0) {
            selectTab(tabTexts.get(selectedTab));
        }
    }

    public void setSectionsEntity(GetSectionsEntity sectionsEntity) {
        this.sectionsEntity = sectionsEntity;
    }

    /**
     * Sets isRead to 0 on the first entry whose id matches and reports whether one was found.
     */
    private boolean markSectionRead(ArrayList<MangaSectionEntity> sections, int sectionId) {
        boolean found = false;
        for (int i = 0; i < sections.size(); i++) {
            MangaSectionEntity entity = sections.get(i);
            if (entity.getSectionId() == sectionId) {
                entity.setIsRead(0);
                found = true;
                break;
            }
        }
        return found;
    }

    // 返回当前章节所在分组的类型：1 为 words，0 为 rolls，2 为 episode
    private int locateSection(GetSectionsEntity entity) {
        // A null entity maps to the words group. The result is 1 when the id is found in words, 0
        // when found in rolls, and 2 otherwise; the episode search only changes the matching
        // entry's isRead flag.
        if (entity == null) return 1;
        boolean found = false;
        if (!com.soltetia.cartoon.common.utils.StringUtils.isEmptyList(entity.getMangaWords())) {
            found = markSectionRead(entity.getMangaWords(), currentSectionId);
        }
        if (found) return 1;
        if (!com.soltetia.cartoon.common.utils.StringUtils.isEmptyList(entity.getMangaRolls())) {
            found = markSectionRead(entity.getMangaRolls(), currentSectionId);
        }
        if (found) return 0;
        if (!com.soltetia.cartoon.common.utils.StringUtils.isEmptyList(entity.getMangaEpisode())) {
            found = markSectionRead(entity.getMangaEpisode(), currentSectionId);
        }
        return 2;
    }

    public void refreshSections() {
        if (sectionsEntity == null) {
            return;
        }

        // Single mode with either dialog type locates and marks the current section. In every
        // other case position is 1, which scrolls only the words grid.
        int position = (dialogType == STATE_DOWNLOAD || dialogType == STATE_NORMAL) && displayMode == MODE_SINGLE ? locateSection(sectionsEntity) : 1;
        // Multi mode with adapters already built only swaps each adapter's data and keeps each
        // page's sort direction. Groups that had no adapter when the pages were built are skipped.
        if (displayMode == MODE_MULTI) {
            if (adaptersByType != null && adaptersByType.size() > 0) {
                if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
                    SectionAdapter adapter = adaptersByType.get(1);
                    if (adapter != null) {
                        adapter.setData(sectionsEntity.getMangaWords());
                        applyPageOrder(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
                    SectionAdapter adapter = adaptersByType.get(0);
                    if (adapter != null) {
                        adapter.setData(sectionsEntity.getMangaRolls());
                        applyPageOrder(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (sectionsEntity.getMangaEpisode() != null && sectionsEntity.getMangaEpisode().size() > 0) {
                    SectionAdapter adapter = adaptersByType.get(2);
                    if (adapter != null) {
                        adapter.setData(sectionsEntity.getMangaEpisode());
                        applyPageOrder(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (viewPager != null) {
                    // Relies on tabTexts holding an entry for every page.
                    selectTab(tabTexts.get(viewPager.getCurrentItem()));
                }
                return;
            }
        }
        // The first assignment is replaced; pages are inflated from the dialog's context.
        LayoutInflater vi = getLayoutInflater();
        vi = LayoutInflater.from(context);
        pageViews = new ArrayList<View>();

        // A rebuild drops per-page state, so every page starts reversed under the descending
        // label.
        orderButtons.clear();
        showDescendingOrder();

        if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
            View v;
            v = vi.inflate(R.layout.gv_single_layout, null);
            v.findViewById(R.id.rl_sectionlist_head).setVisibility(View.GONE);

            GridView view = v.findViewById(R.id.my_gridview);
            TextView btn = v.findViewById(R.id.tv_order_btn);

            // Each page gets its own adapter keyed by type. The list is reversed right after
            // loading, matching the descending label set above.
            SectionAdapter adapter = new SectionAdapter(1, view);
            gridsByType.put(1, view);
            adaptersByType.put(1, adapter);
            adapter.setData(sectionsEntity.getMangaWords());
            Collections.reverse(adapter.getData());

            view.setAdapter(adapter);
            // Only the group that locateSection chose scrolls, to its first entry with isRead 0.
            if (position == 1) {
                view.setSelection(findUnreadIndex(adapter));
            }
            // The tag links the button to adaptersByType for the sort toggle and for
            // applyPageOrder.
            btn.setTag(1);
            orderButtons.add(btn);
            pageViews.add(v);

            setUpdateBadge(sectionsEntity.getMangaWords(), wordTabText);
        }

        if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
            View v;
            v = vi
                    .inflate(R.layout.gv_single_layout, null);
            v.findViewById(R.id.rl_sectionlist_head).setVisibility(View.GONE);
            GridView view = v.findViewById(R.id.my_gridview);
            TextView btn = v.findViewById(R.id.tv_order_btn);

            SectionAdapter adapter = new SectionAdapter(0, view);
            gridsByType.put(0, view);
            adaptersByType.put(0, adapter);
            adapter.setData(sectionsEntity.getMangaRolls());
            Collections.reverse(adapter.getData());

            view.setAdapter(adapter);
            if (position == 0) {
                view.setSelection(findUnreadIndex(adapter));
            }
            btn.setTag(0);
            orderButtons.add(btn);
            pageViews.add(v);

            setUpdateBadge(sectionsEntity.getMangaRolls(), rollTabText);
        }

        if (sectionsEntity.getMangaEpisode() != null
                && sectionsEntity.getMangaEpisode().size() > 0) {
            View v;
            v = vi.inflate(R.layout.gv_single_layout, null);
            v.findViewById(R.id.rl_sectionlist_head).setVisibility(View.GONE);
            GridView view = v.findViewById(R.id.my_gridview);
            TextView btn = v.findViewById(R.id.tv_order_btn);

            SectionAdapter adapter = new SectionAdapter(2, view);
            gridsByType.put(2, view);
            adaptersByType.put(2, adapter);
            adapter.setData(sectionsEntity.getMangaEpisode());
            Collections.reverse(adapter.getData());

            view.setAdapter(adapter);
            if (position == 2) {
                view.setSelection(findUnreadIndex(adapter));
            }
            btn.setTag(2);
            orderButtons.add(btn);
            pageViews.add(v);

            setUpdateBadge(sectionsEntity.getMangaEpisode(), episodeTabText);
        }

        // One pager adapter is kept across rebuilds and given the new page list.
        if (pagerAdapter == null)
            pagerAdapter = new ChildViewPagerAdapter();

        // Reopens the last selected page; currentPage must match it for the sort toggle and the
        // underline.
        currentPage = selectedTab;
        pagerAdapter.setViews(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedTab);
        bindTabs(sectionsEntity);
        labelLine.setVisibility(View.VISIBLE);

        // Widths are known only after layout, so the underline is placed once the view has been
        // laid out. A content width of 900 with 3 pages gives tabWidth 300.
        labelLine.post(new Runnable() {
            @Override
            public void run() {
                if (orderButtons.size() > 0) {
                    tabWidth = contentLayout.getWidth() / orderButtons.size();
                    com.nineoldandroids.view.ViewHelper.setTranslationX(labelLine, tabWidth / 2 - labelLine.getWidth() / 2 + tabWidth * currentPage);
                }
            }
        });

    }

    /** Reverses fresh data unless the page's order button shows ascending. */
    private void applyPageOrder(SectionAdapter adapter) {
        String increase = getContext().getResources().getString(R.string.str_md_order_increase);
        // A button whose tag equals the adapter's type key belongs to that page; ascending text
        // means the page shows the list in loaded order.
        for (TextView button : orderButtons) {
            if (Integer.valueOf(adapter.sectionType).equals(button.getTag())
                    && increase.equals(button.getText().toString())) {
                return;
            }
        }
        Collections.reverse(adapter.getData());
    }

    /**
     * Returns the first index whose entry has isRead 0, or 0 when the adapter is null or nothing
     * matches. After locateSection the current section is such an entry.
     */
    private int findUnreadIndex(SectionAdapter sectionAdapter) {
        if (sectionAdapter == null) {
            return 0;
        }

        for (int i = 0; i < sectionAdapter.getData().size(); i++) {
            MangaSectionEntity sectionEntity = sectionAdapter.getData().get(i);
            if (sectionEntity != null && sectionEntity.getIsRead() == 0) {
                return i;
            }
        }

        return 0;
    }

    private void setUpdateBadge(ArrayList<MangaSectionEntity> entities, TextView view) {
        // Detail dialogs show the update icon to the right of the tab text when any section in the
        // group has sectionIsNewest 1; in every other case the icon is cleared.
        if (dialogType == STATE_NORMAL && hasNewestSection(entities)) {
            // A failed lookup is swallowed, and the tab keeps whatever drawable it had.
            try {
                Drawable drawable;
                // API 21 and above pass the context theme to getDrawable.
                if (Build.VERSION.SDK_INT >= 21) {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_d_update, context.getTheme());
                } else {
                    drawable = context.getResources().getDrawable(R.mipmap.icon_d_update);
                }
                // Compound drawables need bounds; the drawable's minimum size is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(null, null, drawable, null);
            } catch (Exception e) {
            }
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * True as soon as one entry has sectionIsNewest 1; null or empty lists give false.
     */
    private boolean hasNewestSection(ArrayList<MangaSectionEntity> entities) {
        if (StringUtils.isEmptyList(entities)) {
            return false;
        }

        boolean hasNewestSection = false;
        for (MangaSectionEntity entity : entities) {
            if (entity.getSectionIsNewest() == 1) {
                hasNewestSection = true;
                break;
            }
        }

        return hasNewestSection;
    }

    /**
     * type is an adaptersByType key (1, 0 or 2); an unknown type is ignored.
     */
    public void notifyAdapter(int type) {
        if (adaptersByType.get(type) != null) {
            adaptersByType.get(type).notifyDataSetChanged();
        }
    }

    public int getDownloadCount() {
        // Reads the stored download record for this manga id.
        return DownloadMangaStore.getDownloadManga(mangaId).getDownCount();
    }

    private void updateWindowLayout() {
        Window mWindow = getWindow();
        // Anchors the window to the right with its own animation and full height (-1 is
        // MATCH_PARENT).
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mWindow.setWindowAnimations(R.style.dialogRightAnimStyle);
        mWindow.setGravity(Gravity.RIGHT);
        int screenWidth = ManhuarenApplication.getScreenWidth();
        int screenHeight = ManhuarenApplication.getScreenHeight();

        // With fullWidth on a landscape screen the height becomes the base, so the panel keeps the
        // width it would have in portrait.
        if (fullWidth && screenWidth >= screenHeight) {
            screenWidth = screenHeight;
        }

        // Width is 948/1125 of the base. A 1080-pixel base gives 1080 * 948 / 1125 = 910 after
        // integer division.
        dialogWidth = screenWidth * 948 / 1125;
        mLayoutParams.width = dialogWidth;
        mLayoutParams.height = -1;
        mWindow.setAttributes(mLayoutParams);
    }

    /**
     * Splits a width evenly over the visible tabs, dividing in integers before the float return:
     * 1080 pixels over 3 tabs gives 360. Only non-normal dialogs with fullWidth split the dialog
     * width; all others split the screen width.
     */
    private float getItemWidth() {
        if (tabTexts == null || tabTexts.size() <= 0) return 0;
        if (dialogType == STATE_NORMAL) {
            return ManhuarenApplication.getScreenWidth() / tabTexts.size();
        } else {
            if (fullWidth) {
                return dialogWidth / tabTexts.size();
            } else {
                return ManhuarenApplication.getScreenWidth() / tabTexts.size();
            }
        }
    }

    private void loadSections(int mangaId) {
        ApiRequests.getMangaSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {

            // Counts sections in all three groups whose offline state is neither 7 nor
            // STATE_FINISHED. It grows with each onAsyncCustomData call on this listener and is
            // never reset.
            int currentCount = 0;

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                // Cached sections for this manga, read before any network request.
                return SectionCache.getSections(mangaId);
            }

            @Override
            public boolean onAsyncIsNetWork() {
                // The network is used only when the stored refresh time is more than an hour away
                // in either direction. A refresh 90 minutes ago gives 5,400,000 ms, above
                // 3,600,000, so the result is true.
                boolean isNetWork = false;
                long time = AppSettings.getSectionsRefreshTime(mangaId);
                long abs = Math.abs(System.currentTimeMillis() - time);
                if (abs > REFRESH_TIME) {
                    isNetWork = true;
                }
                return isNetWork;
            }

            @Override
            public void onAsyncPreOriginal(String json) {
                // Stores the raw response and the refresh time, which keeps the next hour's loads
                // on the cache.
                SectionCache.saveSectionsRaw(mangaId, json);
                //更新缓存时间
                AppSettings.setSectionsRefreshTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public GetSectionsEntity onAsyncCustomData(GetSectionsBean data, boolean isNetWork) {
                if (data == null) return null;
                // Merges the bean with stored download state for this manga into the entity later
                // passed to onCustomData.
                GetSectionsEntity entity = DownloadMangaStore.buildSectionsEntity(mangaId, data);
                if (entity != null) {
                    getCurrentCount(entity.getMangaWords());
                    getCurrentCount(entity.getMangaRolls());
                    getCurrentCount(entity.getMangaEpisode());
                }
                return entity;
            }

            private void getCurrentCount(ArrayList<MangaSectionEntity> list) {
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (MangaSectionEntity item : list) {
                    if (item.getOfflineState() != 7 && item.getOfflineState() != MangaChapterDownloader.STATE_FINISHED) {
                        currentCount += 1;
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception) {
            }

            @Override
            public void onSuccess(GetSectionsBean data, boolean isNetWork) {
                if (data == null) {
                    return;
                }

                // Network results refresh both the in-memory paid list and the stored list for the
                // cached user; cached results reload the stored list instead.
                if(isNetWork) {
                    ChapterPayManager.setPayedList(data.getPayedList(), mangaId);
                    PayedListStore.savePayedList(UserSession.getCachedUserId(), mangaId, data.getPayedList());
                } else {
                    ChapterPayManager.setPayedList(PayedListStore.getPayedList(UserSession.getCachedUserId(), mangaId), mangaId);
                }
            }

            @Override
            public void onCustomData(Object data, boolean isNetWork) {
                // The entity from onAsyncCustomData replaces the dialog's data, and the pages are
                // refreshed.
                if (data == null) return;
                GetSectionsEntity entity = (GetSectionsEntity) data;
                setSectionsEntity(entity);
                refreshSections();
            }

            @Override
            public void onCustomException(String errCode, String errDesc) {
                // Errors reported by the API show as a failure toast; a null description shows as
                // empty text.
                com.soltetia.cartoon.common.utils.ToastUtils.show(
                        com.soltetia.cartoon.common.utils.StringUtils.toStringOrEmpty(errDesc),
                        ToastUtils.ToastPersonType.FAILURE);
            }

        });
    }

    //列表
    private class SectionAdapter extends BaseListAdapter<MangaSectionEntity> {
        /**
         * Type key this adapter serves (1, 0 or 2); applyPageOrder matches it against order-button
         * tags.
         */
        private int sectionType = 0;

        /**
         * The grid showing this adapter, used by refreshItem to find visible cells.
         */
        private GridView gridView;

        public SectionAdapter(int sectionType, GridView gridView) {
            this.gridView = gridView;
            this.sectionType = sectionType;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            SectionHolder holder;
            // New views get a holder in their tag, and recycled views reuse it.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                convertView = mInflater.inflate(R.layout.gv_item_d_section, null);
                holder = new SectionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SectionHolder) convertView.getTag();
            }
            MangaSectionEntity item = getItem(position);
            bindItem(position, holder, item);
            // In single mode each section is tracked once, on first bind, with the page source and
            // section name; the isShow flag stops repeats.
            if (!item.isShow() && MODE_SINGLE == displayMode) {
                EventTracker.trackEmptyStringPairC(SectionDialog.this.context, pageSource, item.getSectionName());
                item.setIsShow(true);
            }

            return convertView;
        }

        private void bindItem(int position, SectionHolder holder, MangaSectionEntity entity) {

            // The view's own descriptor is refilled on every bind.
            SectionNewDescriptor descriptor = holder.sectionView.getDescriptor();
            descriptor.setSection(entity);
            // The values are passed as they stand: mangaId to setSelectedIndex, the type key to
            // setTotalCount and the list position to setLoadedCount.
            descriptor.setSelectedIndex(mangaId);
            descriptor.setPage(0);
            // Page size by type and mode: normal single 10, normal multi 11, other single 12,
            // other multi 13.
            descriptor.setPageSize(dialogType == STATE_NORMAL ? (displayMode == MODE_SINGLE ? 10 : 11) :
                    (displayMode == MODE_SINGLE ? 12 : 13));
            descriptor.setTotalCount(sectionType);
            descriptor.setLoadedCount(position);

            holder.sectionView.setDescriptor(descriptor);
            holder.sectionView.refreshView();

            // A forwarding click listener is set only if one was given before binding; long clicks
            // do nothing.
            if (sectionClickListener != null) {
                holder.sectionView.setSectionViewClick(new SectionViewNew.SectionClickListener() {
                    @Override
                    public void onSectionClick(MangaSectionEntity entity, int sectionType, int position) {
                        sectionClickListener.onSectionClick(entity, sectionType, position);
                    }

                    @Override
                    public void onSectionLongClick(MangaSectionEntity entity, int sectionType, int position) {

                    }
                });
            }
        }

        public void refreshItem(int index, MangaSectionEntity entity) {
            if (gridView == null) return;
            // With first visible position 8 and 6 children, positions 8 to 13 are visible, so
            // index 10 rebinds child 2; other indexes wait for their next bind.
            int visibleFirstPosi = gridView.getFirstVisiblePosition();
            int visibleLastPosi = visibleFirstPosi
                    + gridView.getChildCount()
                    - 1;
            if (index >= visibleFirstPosi && index <= visibleLastPosi) {
                View view = gridView.getChildAt(index - visibleFirstPosi);
                if (view == null) return;
                SectionHolder holder = (SectionHolder) view.getTag();
                bindItem(index, holder, entity);
            }
        }

        /**
         * Holds the section view found in an item layout so rebinding skips the lookup.
         */
        private class SectionHolder {
            private SectionViewNew sectionView;

            public SectionHolder(View v) {
                sectionView = (SectionViewNew) v.findViewById(R.id.sectionview);
            }
        }
    }
}
