package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.HistorySearchAdapter;
import com.soltetia.cartoon.adapter.KeywordSearchAdapter;
import com.soltetia.cartoon.adapter.SearchMangaAdapter;
import com.soltetia.cartoon.adapter.TopicAdapter;
import com.soltetia.cartoon.adapter.book.BookEntityAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.bean.GetKeywordMatchBean;
import com.soltetia.cartoon.bean.GetSearchBookBean;
import com.soltetia.cartoon.bean.GetSearchMangaBean;
import com.soltetia.cartoon.bean.HotKeyBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.BookClassifyDescriptor;
import com.soltetia.cartoon.common.view.BookClassifyView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.SearchAdWebView;
import com.soltetia.cartoon.entity.GetKeywordMatchEntity;
import com.soltetia.cartoon.entity.GetSearchBookEntity;
import com.soltetia.cartoon.entity.GetSearchMangaEntity;
import com.soltetia.cartoon.entity.HotKeyEntity;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.KeywordMatchEntity;
import com.soltetia.cartoon.entity.SearchMangaEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.SearchHistory;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static helpers below are the entry points; each writes the searchType extra and, optionally,
 * a keyword extra, which initResultLists and initSearchPage read back.
 */
public class NewSearchActivity extends BaseActivity {
    public static final int SEARCH_CODE = 555;
    private EditText searchEditText;
    private TextView operatorTextView;
    private ImageView cancelIcon;
    private TextView choiceTextView;
    private ListView mangaListView;
    private ListView topicListView;
    private ListView bookListView;
    private ListView keywordListView;
    private ListView historyListView;
    private BaseLabelledLayout labelledLayout;
    private RelativeLayout historyLayout;
    private TextView historyTitleTextView;
    private TextView cleanHistoryTextView;
    private TextView promptTextView;
    private TextView hotKeyView;
    private SearchAdWebView adWebView;
    private View promptLayout;
    private View dividerView;
    private BookClassifyView classifyView;
    private int hotFlag = 0;
    /**
     * Holds the total from the latest successful manga or book response; both loaders overwrite
     * it, so it reflects whichever response arrived last.
     */
    private int totalResults = 0;
    /**
     * Read from the searchType extra: 1 opens on the topic tab, 3 opens on the novel tab and
     * requests novel hot keywords, and any other value keeps the manga tab and manga hot keywords.
     * It is also forwarded to SearchResultActivity.
     */
    private int searchType = 0;
    /**
     * Read from the fansAttentionMember extra. Zero is the normal mode; any other value skips the
     * footers and the home page setup, and performSearch then only hides the home views.
     */
    private int searchSource = 0;
    private SearchMangaAdapter mangaAdapter;
    private TopicAdapter topicAdapter;
    private BookEntityAdapter bookAdapter;
    private KeywordSearchAdapter keywordMatchAdapter;
    private HistorySearchAdapter historyAdapter;
    private FootView mangaFootView;
    private FootView topicFootView;
    private FootView bookFootView;
    private FootView keywordFootView;
    private View mangaEmptyView;
    private View topicEmptyView;
    private View bookEmptyView;
    // 当前热词接口版本号
    private String apiVersion = "2.0";
    // 是否小说的搜索
    private boolean isNovelSearch = false;
    //已经显示过的结果集合，用于分页后去重处理
    private Map<String, Object> shownMangaKeys = new HashMap<>();
    /**
     * Latest hot keyword list from the hot-key callback; showSearchHome shows the prompt area only
     * when this list is non-empty.
     */
    private List<String> hotKeywords;
    /**
     * Last list read from SearchHistory; when non-empty it replaces the history adapter's
     * contents.
     */
    private List<String> historyKeywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    public static void start(Context context) {
        // Opens with searchType 0, which keeps the manga tab selected.
        startWithType(context, 0);
    }

    public static void startWithType(Context context, int searchType) {
        startWithKeyword(context, searchType, null);
    }

    public static void startWithKeyword(Context context, int searchType, String keyword) {
        // Returns quietly on a null context. The keyword extra is written only when non-null; when
        // present it makes initSearchPage search at once and makes the cancel button finish the
        // activity directly.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewSearchActivity.class);
        intent.putExtra("searchType", searchType);
        if (keyword != null) {
            intent.putExtra("topicDetailSearchManga", keyword);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_search;
    }

    @Override
    protected void initData() {
        findViewById(R.id.rl_search_layout).setBackgroundColor(Color.parseColor(""));
        adWebView = (SearchAdWebView) findViewById(R.id.ad_web_view);
        RelativeLayout adViewContainerRl = (RelativeLayout) findViewById(R.id.rl_ad_content);
        // Sizes the ad to the full screen width and a height of width / 6.666, truncated to int;
        // on a 1080-pixel-wide screen that is 1080 / 6.666 = 162.02, so 1080 x 162. Nothing is
        // resized when the view has no layout params.
        RelativeLayout.LayoutParams adLp = (RelativeLayout.LayoutParams) adWebView.getLayoutParams();
        if (adLp != null) {
            adLp.width = ManhuarenApplication.getScreenWidth();
            adLp.height = (int) (ManhuarenApplication.getScreenWidth() / 6.666);
            adWebView.setAdContentRl(adViewContainerRl);
        }
        classifyView = (BookClassifyView) findViewById(R.id.bcv_search_result);
        searchEditText = (EditText) findViewById(R.id.et_operator_name);
        operatorTextView = (TextView) findViewById(R.id.tv_operator);
        hotKeyView = (TextView) findViewById(R.id.style_search_tv);
        labelledLayout = (BaseLabelledLayout) findViewById(R.id.layout_search_babelle);
        promptTextView = (TextView) findViewById(R.id.tv_search_text_prompt);
        promptLayout = findViewById(R.id.rl_layout);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_history_search);
        historyListView = (ListView) findViewById(R.id.lv_history_search);
        cleanHistoryTextView = (TextView) findViewById(R.id.tv_clean_history_search);
        historyTitleTextView = (TextView) findViewById(R.id.tv_history_search);
        cancelIcon = (ImageView) findViewById(R.id.iv_et_cancel);
        choiceTextView = (TextView) findViewById(R.id.tv_choice);
        keywordListView = (ListView) findViewById(R.id.lv_searching);
        dividerView = findViewById(R.id.v_line);

        searchEditText.setHint(getResources().getString(R.string.str_search_hint));
        operatorTextView.setVisibility(View.VISIBLE);
        // initResultLists must run before the footer block below, because it creates
        // mangaListView, bookListView and topicListView, which the footers are attached to.
        initResultLists();
        searchSource = getIntent().getIntExtra("fansAttentionMember", 0);
        // In normal mode each result list gets a hidden FootView. The loaders check these footers
        // first, so the footers also decide whether searching can happen at all.
        if (searchSource == 0) {
            mangaFootView = new FootView(NewSearchActivity.this);
            mangaFootView.setVisibility(View.GONE);
            mangaListView.addFooterView(mangaFootView);
            bookFootView = new FootView(NewSearchActivity.this);
            bookFootView.setVisibility(View.GONE);
            bookListView.addFooterView(bookFootView);
            topicFootView = new FootView(NewSearchActivity.this);
            topicFootView.setVisibility(View.GONE);
            topicListView.addFooterView(topicFootView);
            initSearchPage();
        } else {
            // Alternate mode hides the history and hot-keyword headers and the ad, then focuses
            // the box and forces the soft keyboard open. No result footers exist here, so the
            // manga, topic and book loaders exit immediately.
            historyTitleTextView.setVisibility(View.GONE);
            cleanHistoryTextView.setVisibility(View.GONE);
            promptTextView.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            // 隐藏广告
            hideAdWebView();
            keywordFootView = new FootView(NewSearchActivity.this);
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the keyboard without waiting for a tap on the box, so typing can
            // start at once.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initResultLists() {
        // The same extra is read again in initSearchPage; here it only picks the opening tab.
        searchType = getIntent().getIntExtra("searchType", 0);
        BookClassifyDescriptor descriptor = classifyView.getDescriptor();
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("");
        tabs.add("");
        tabs.add("");
        ArrayList<View> views = new ArrayList<>();
        // 初始化漫画列表
        View view = LayoutInflater.from(this).inflate(R.layout.layout_search_result, null);
        mangaEmptyView = view.findViewById(R.id.iv_content);
        mangaListView = (ListView) view.findViewById(R.id.lv_content);
        mangaAdapter = new SearchMangaAdapter();
        mangaListView.setAdapter(mangaAdapter);

        mangaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView.addFooterView(View) registers the footer with null data, so getItem
                // returns null for the footer row and this check makes a tap on the footer do
                // nothing.
                SearchMangaEntity entity = (SearchMangaEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    Intent intentDetail = new Intent(NewSearchActivity.this, DetailActivity.class);
                    intentDetail.putExtra("mangaId", entity.getMangaId());
                    startActivity(intentDetail);
                    EventTracker.trackSearchMangaList(NewSearchActivity.this);
                }
            }
        });
        views.add(view);

        // 初始化小说列表
        view = LayoutInflater.from(this).inflate(R.layout.layout_search_result, null);
        bookEmptyView = view.findViewById(R.id.iv_content);
        bookListView = (ListView) view.findViewById(R.id.lv_content);
        bookAdapter = new BookEntityAdapter();
        bookAdapter.setSearchMode(true);
        bookListView.setAdapter(bookAdapter);
        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same footer-row guard as the manga list; a real row opens the novel detail
                // screen by id.
                GetSearchBookEntity entity = (GetSearchBookEntity) parent.getAdapter().getItem(position);
                if (entity == null) {
                    return;
                }
                TxtDetailActivity.start(NewSearchActivity.this, entity.getId());

            }
        });
        views.add(view);

        view = LayoutInflater.from(this).inflate(R.layout.layout_search_result, null);
        topicEmptyView = view.findViewById(R.id.iv_content);
        topicListView = (ListView) view.findViewById(R.id.lv_content);
        // TopicItemListener routes the like, unlike and comment taps from each row back into this
        // activity.
        topicAdapter = new TopicAdapter(this, 3);
        topicAdapter.setListener(new TopicItemListener());
        topicListView.setAdapter(topicAdapter);
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer rows yield null here as well; a real row opens topic detail with the
                // entity's own id and type.
                TopicEntity entity = (TopicEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    Intent intentTopicDetail = new Intent(NewSearchActivity.this, TopicDetailActivity.class);
                    intentTopicDetail.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(entity.getId()));
                    intentTopicDetail.putExtra("topicDetailAtyType", entity.getType());
                    intentTopicDetail.putExtra("topicDetailDelPost", 3);
                    startActivity(intentTopicDetail);
                    EventTracker.trackSearchCircleList(NewSearchActivity.this);
                }
            }
        });

        views.add(view);
        // The descriptor receives the three tab titles and pages before updateViews builds the
        // tabs, so it must be complete before that call.
        descriptor.setTitles(tabs);
        descriptor.setViews(views);
        classifyView.setDescriptor(descriptor);
        classifyView.setColors(R.color.color_front1, R.color.color_front1, R.color.color_white);
        classifyView.updateViews();
        // Opening tab by searchType: 1 selects index 2 (topics), 3 selects index 1 (novels); any
        // other value keeps the default tab.
        if (searchType == 1) {
            classifyView.setLabel(2);
        } else if (searchType == 3) {
            classifyView.setLabel(1);
        }
    }

    private void hideAdWebView() {
        // Only switches VISIBLE to INVISIBLE, so the ad keeps its space in the layout; a view that
        // is already INVISIBLE or GONE is left as it is.
        if (adWebView.getVisibility() == View.VISIBLE) {
            adWebView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateAdVisibility() {
        // Ties the ad to the hot-keyword prompt: visible while the prompt is visible, invisible
        // otherwise. It moves only between VISIBLE and INVISIBLE, so an ad that is GONE stays
        // GONE.
        if (promptTextView.getVisibility() == View.VISIBLE) {
            if (adWebView.getVisibility() == View.INVISIBLE) {
                adWebView.setVisibility(View.VISIBLE);
            }
        } else {
            if (adWebView.getVisibility() == View.VISIBLE) {
                adWebView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Inflates a separate WebView from item_webview and gives it, like the ad's own WebView,
        // an opaque white background through setViewTransparent.
        WebView webView = (WebView) LayoutInflater.from(this).inflate(R.layout.item_webview, null);
        setViewTransparent(adWebView.getWebView());
        setViewTransparent(webView);

    }

    private void setViewTransparent(WebView webView) {
        // A null view is ignored. The background is set to white, and its alpha to 255, that is
        // fully opaque, then the view is invalidated so it redraws.
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(Color.WHITE);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(255);
            webView.invalidate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same opaque white treatment as onDestroy, applied only to a freshly inflated WebView.
        WebView webView = (WebView) LayoutInflater.from(this).inflate(R.layout.item_webview, null);
        setViewTransparent(webView);
    }

    private void initSearchPage() {
        // 加载搜索页广告
        loadSearchAd();
        // searchType 3 selects novel hot keywords; every other value loads manga hot keywords.
        searchType = getIntent().getIntExtra("searchType", 0);
        loadHotKeys(apiVersion, searchType == 3);
        // 加载搜索历史
        historyAdapter = new HistorySearchAdapter(this);
        // The adapter must be attached before loadSearchHistory, which fills it and shows or hides
        // the history section.
        historyListView.setAdapter(historyAdapter);
        loadSearchHistory();
        // A keyword passed through startWithKeyword is placed in the box and searched immediately,
        // without the user pressing search.
        if (getIntent().getStringExtra("topicDetailSearchManga") != null) {
            searchEditText.setText(getIntent().getStringExtra("topicDetailSearchManga"));
            performSearch();

        }
    }

    /**
     * Depends on initData having created every view used here; the three result lists come from
     * initResultLists.
     */
    @Override
    protected void initListeners() {
        // 设置点击事件
        searchEditText.setOnClickListener(createClickListener());
        // Each call to createClickListener returns a new instance, but all of them dispatch on the
        // view id, so these four views share one behaviour.
        operatorTextView.setOnClickListener(createClickListener());
        cancelIcon.setOnClickListener(createClickListener());
        cleanHistoryTextView.setOnClickListener(createClickListener());

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text in normal mode relabels the operator button as search and shows
                // the clear icon; the click handler reads that label to decide between leaving and
                // submitting. Empty text returns to the home view.
                if (s.toString().length() > 0) {
                    if (searchSource == 0) {
                        operatorTextView.setText(getResources().getString(R.string.str_search));
                        searchEditText.setCursorVisible(true);
                        cancelIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    showSearchHome();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // Suggestions are requested only while the tag is null. Setting text from a
                    // hot keyword, history row or suggestion sets the tag to 0 or 1 first, so no
                    // suggestion request follows; enterSearchMode resets it to null, so later
                    // typing requests suggestions again.
                    if (searchEditText.getTag() == null) {
                        loadKeywordMatch(s.toString());
                    }
                } else {
                    // 显示搜索首页
                    showSearchHome();
                }
            }
        });
        // 搜索历史点击事件
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry is added to history again, and the tag is set before setText so
                // the watcher skips the suggestion request.
                String content = StringUtils.toStringOrEmpty(historyAdapter.getItem(position).toString());
                SearchHistory.addHistory(content);
                searchEditText.setTag(1);
                searchEditText.setText(content);
                keywordListView.setVisibility(View.GONE);
                performSearch();
                EventTracker.trackSearchHistoryList(NewSearchActivity.this);
            }
        });
        //搜索提示点击
        keywordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion tap stores its manga name in history and searches it; tag 0 is
                // non-null, so no new suggestion request is sent.
                KeywordMatchEntity entity = (KeywordMatchEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    SearchHistory.addHistory(StringUtils.toStringOrEmpty(entity.getMangaName()));
                    searchEditText.setTag(0);
                    searchEditText.setText(StringUtils.toStringOrEmpty(entity.getMangaName()));
                    performSearch();
                }
            }
        });
        // 添加漫画列表滑动监听器
        mangaListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The next page is requested only when scrolling stops with the last row
                    // visible and the wrapped adapter, which counts the footer as a row, has at
                    // least 12 rows. The offset is mangaAdapter.getCount(), data rows only: after
                    // a first page of 20 the list has 21 rows, and the call is loadMangas(keyword,
                    // 20, 20, false).
                    if (view.getLastVisiblePosition() == view.getCount() - 1&&mangaListView.getAdapter().getCount()>=12) {
                        if (mangaFootView != null && mangaFootView.getVisibility() == View.GONE) {
                            mangaFootView.setVisibility(View.VISIBLE);
                        }
                        if (mangaAdapter != null) {
                            loadMangas(StringUtils.toStringOrEmpty(searchEditText.getText().toString()), mangaAdapter.getCount(), 20, false);
                        }
                    } else {
                        // Any other idle stop, including one that is not at the bottom, puts the
                        // footer in its error state with tag 0.
                        if (mangaFootView != null) {
                            mangaFootView.showError();
                            mangaFootView.setTag(0);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {

            }
        });
        // 添加话题列表滑动监听器
        topicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Requests topics from the current topic count with count 0 and position 1, so
                    // results are appended rather than replacing the list; there is no minimum-row
                    // check here.
                    loadTopics(1, StringUtils.toStringOrEmpty(searchEditText.getText().toString()), topicAdapter.getCount(), 0, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {

            }
        });
        // 添加小说列表滑动监听器
        bookListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Requests books from bookAdapter.getCount() with count 0; the same bottom
                    // check as the topic list applies, without the 12-row threshold used for
                    // manga.
                    loadBooks(StringUtils.toStringOrEmpty(searchEditText.getText().toString()), bookAdapter.getCount(), 0, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {

            }
        });
    }

    private void loadSearchAd() {
        // Loads in two stages: fetch the search ad strategy, then, only if its first ad's first
        // slot is integrated, turn the integrated slots into parameter maps and request platform
        // material to render in adWebView. Errors in either stage are ignored and leave the ad as
        // it was.
        ApiRequests.getSearchAds(new MHRCallbackListener<AdstrategyBean>() {
            @Override
            public void onSuccess(AdstrategyBean data) {
                if (data == null) {
                    return;
                }
                AdstrategyBean.Adstrategy adstrategy = data.getSearchAd();
                // Checks each level of ads[0].ads[0]; a null or empty level, or a first slot whose
                // integrated flag is not 1, ends the load without showing an ad.
                if (adstrategy == null || StringUtils.isEmptyList(adstrategy.getAds()) ||
                        adstrategy.getAds().get(0) == null) {
                    return;
                }
                AdstrategyBean.Adstrategy.Ad ad = adstrategy.getAds().get(0);
                if (StringUtils.isEmptyList(ad.getAds()) || ad.getAds().get(0) == null ||
                        ad.getAds().get(0).getIsIntergrated() != 1) {
                    return;
                }
                // The request id is the current time in milliseconds, turned into a string.
                String requestId = StringUtils.toStringOrEmpty(Long.valueOf(System.currentTimeMillis()));
                ArrayList<AdEntity.Ad.Ads> adsList = adstrategy.getAds().get(0).getAds();
                ArrayList<HashMap<String, Object>> adSlots = buildAdMaps(adsList);
                // A null result means buildAdMaps was given an empty slot list, and the load stops
                // there.
                if (adSlots == null) {
                    return;
                }
                AdEntity.Ad.Ads advert0 = data.getSearchAd().getAds().get(0).getAds().get(0);
                // The first slot's vendor pid is reported as a request under the searchingBottom
                // placement before the platform call is made.
                AdStatistics.reportRequest(NewSearchActivity.this, advert0.getVendorPid(),
                        "searchingBottom", "", "api");

                ApiRequests.getPlatformAds(adSlots, "", "",
                        "", requestId,
                        new MHRCallbackListener<MangaPlatformAdBean>() {
                            @Override
                            public void onSuccess(MangaPlatformAdBean data) {
                                // Only the first batch_ma entry is used; its HTML and material are
                                // put into the view's descriptor before loadAd.
                                if (data == null || StringUtils.isEmptyList(data.getBatch_ma()) ||
                                        data.getBatch_ma().get(0) == null) {
                                    return;
                                }
                                // Making the ad VISIBLE and then calling updateAdVisibility leaves
                                // it visible only if the hot-keyword prompt is showing; otherwise
                                // it is set INVISIBLE straight away.
                                adWebView.setVisibility(View.VISIBLE);
                                updateAdVisibility();
                                adWebView.getDescriptor().setHtml(data.getBatch_ma().get(0).getHtml());
                                adWebView.getDescriptor().setMaterial(data.getBatch_ma().get(0));
                                adWebView.loadAd();
                                // Repeats the sizing from initData, full screen width by width /
                                // 6.666.
                                RelativeLayout adViewContainerRl = (RelativeLayout) findViewById(R.id.rl_ad_content);
                                RelativeLayout.LayoutParams adLp = (RelativeLayout.LayoutParams) adWebView.getLayoutParams();
                                if (adLp != null) {
                                    adLp.width = ManhuarenApplication.getScreenWidth();
                                    adLp.height = (int) (ManhuarenApplication.getScreenWidth() / 6.666);
                                    adWebView.setAdContentRl(adViewContainerRl);
                                }
                                // Exposure is reported with the platform's adplace id, after the
                                // material has been handed to the view.
                                AdStatistics.reportExposure(NewSearchActivity.this, data.getAdplace_id(),
                                        "searchingBottom", "", "api");
                            }

                            @Override
                            public void onCustomException(String errorCode, String errorMessage) {

                            }

                            @Override
                            public void onFailure(HttpException e) {

                            }
                        });
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onOver() {

            }
        });
    }

    public ArrayList<HashMap<String, Object>> buildAdMaps(ArrayList<AdEntity.Ad.Ads> ads) {
        // Turns slot entries into parameter maps in order and stops at the first entry whose
        // integrated flag is not 1, dropping everything after it; for flags [1, 1, 0, 1] only the
        // first two produce maps. A null map from AdParamsBuilder is skipped, so the result can be
        // an empty list; null is returned only when StringUtils.isEmptyList reports the input
        // empty.
        if (StringUtils.isEmptyList(ads)) {
            return null;
        }
        ArrayList<HashMap<String, Object>> maps = new ArrayList<>();
        for (AdEntity.Ad.Ads value : ads) {
            if (value.getIsIntergrated() != 1) {
                break;
            }
            HashMap<String, Object> map = AdParamsBuilder.adSlotParams(
                    value.getVendor(),
                    value.getVendorPid(),
                    value.getWidth(),
                    value.getHeight());
            if (map != null) {
                maps.add(map);
            }
        }
        return maps;
    }

    private View.OnClickListener createClickListener() {
        // Each instance dispatches on the clicked view's id, so one block of logic serves the
        // search box, operator button, clear icon and clear-history text.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int resId = v.getId();
                if (resId == R.id.et_operator_name) {
                    // A tap on the box enters search mode only when no topic results are loaded
                    // and no suggestions are showing, so tapping over an existing result set
                    // leaves it in place.
                    if (topicAdapter != null && topicAdapter.getData().size() <= 0 && keywordListView.getVisibility() == View.GONE) {
                        enterSearchMode();
                    }
                } else if (resId == R.id.tv_choice) {
                } else if (resId == R.id.tv_operator) {
                    // The button's label picks the action. When it reads cancel, a screen opened
                    // with a keyword finishes; otherwise a null hint, which enterSearchMode sets,
                    // means search mode, so the box is cleared and the home view shown, while a
                    // present hint means the home view, so the activity finishes. Any other label
                    // submits the search.
                    String keyword = operatorTextView.getText().toString();
                    if (keyword.equals(getResources().getString(R.string.str_cancel))) {
                        if (getIntent().getStringExtra("topicDetailSearchManga") != null) {
                            finish();
                        } else {
                            if (searchEditText.getHint() == null) {
                                searchEditText.setText(null);
                                showSearchHome();
                            } else {
                                finish();
                            }
                        }
                        EventTracker.trackSearchBack(NewSearchActivity.this);
                    } else {
                        // 把文本加入搜索历史
                        SearchHistory.addHistory(StringUtils.toStringOrEmpty(searchEditText.getText().toString()));
                        performSearch();
                        EventTracker.trackSearchSubmit(NewSearchActivity.this);
                    }
                } else if (resId == R.id.iv_et_cancel) {
                    searchEditText.setText(null);
                    showSearchHome();
                    EventTracker.trackSearchClearEdit(NewSearchActivity.this);
                } else if (resId == R.id.tv_clean_history_search) {
                    // 清空搜索历史
                    SearchHistory.clearHistory();
                    // Clears both the stored history and the adapter, hides the section and
                    // confirms with a success toast.
                    historyAdapter.removeAll();
                    historyLayout.setVisibility(View.GONE);
                    ToastUtils.showToast(getResources().getString(R.string.str_all_delete_la), ToastUtils.ToastPersonType.SUCCEED);
                    EventTracker.trackSearchClearHistory(NewSearchActivity.this);
                } else if (resId == R.id.rl_search_head) {
                    // Passes the current search type and keyword to SearchResultActivity.
                    Intent intent = new Intent(NewSearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("searchType", searchType);
                    intent.putExtra("searchKeyword", StringUtils.toStringOrEmpty(searchEditText.getText().toString()));
                    startActivity(intent);
                    EventTracker.trackSearchSkipResult(NewSearchActivity.this);
                }
            }
        };
    }

    private void enterSearchMode() {
        // Hides every home and result view, including the tab view, and restyles the box for
        // typing. Clearing the tag turns suggestions back on, and the null hint set below is what
        // the cancel branch reads as being in search mode.
        searchEditText.setTag(null);
        promptTextView.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);
        hideAdWebView();
        labelledLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        keywordListView.setVisibility(View.GONE);
        mangaListView.setVisibility(View.GONE);
        classifyView.setVisibility(View.GONE);
        // 重设搜索框
        searchEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        searchEditText.setCursorVisible(true);
        searchEditText.setHint(null);
        searchEditText.setPadding((int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_35), 0, (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_25), 0);
        if (mangaListView == null || mangaListView.getAdapter() == null) {
            return;
        }
        // The wrapped adapter counts the footer row, so a count of 2 or less means at most one
        // result; then the footer is hidden, otherwise it is shown.
        if (mangaListView.getAdapter().getCount() <= 2) {
            if (mangaFootView != null) {
                mangaFootView.setVisibility(View.GONE);
            }
        } else {
            if (mangaFootView != null) {
                mangaFootView.setVisibility(View.VISIBLE);
            }
        }
    }

    //显示 搜索首页
    private void showSearchHome() {
        // Hot keywords are reloaded for the tab on screen: on the novel tab (index 1) they are
        // fetched only if the last loaded list was not novel keywords, and on any other tab manga
        // keywords are fetched each time.
        hideProgress();
        // 重新获取热词
        if (classifyView.getPosition() == 1) {
            if (!isNovelSearch) {
                loadHotKeys(apiVersion, true);
            }
        } else {
            loadHotKeys(apiVersion, false);
        }
        // Tag 1 keeps the watcher from requesting suggestions until enterSearchMode clears it, and
        // the operator button goes back to cancel.
        searchEditText.setTag(1);
        operatorTextView.setText(getResources().getString(R.string.str_cancel));
        classifyView.setVisibility(View.GONE);
        mangaListView.setVisibility(View.GONE);
        keywordListView.setVisibility(View.GONE);
        if (mangaFootView != null) {
            mangaFootView.setVisibility(View.GONE);
        }
        cancelIcon.setVisibility(View.GONE);
        labelledLayout.setVisibility(View.VISIBLE);
        searchEditText.setHint(getResources().getString(R.string.str_search_hint));
        // 热词
        if (hotKeywords != null && hotKeywords.size() > 0) {
            if (keywordListView.getVisibility() == View.GONE) {
                promptTextView.setVisibility(View.VISIBLE);
                promptLayout.setVisibility(View.VISIBLE);
                updateAdVisibility();
            }
        } else {
            promptTextView.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);
            hideAdWebView();
        }
        // 历史
        if (historyAdapter != null) {
            // History is reread from SearchHistory before deciding whether its section is shown.
            loadSearchHistory();
            if (historyAdapter.getCount() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        }
        // 漫画列表数据
        if (mangaAdapter != null) {
            // Manga and topic results are cleared here; the book adapter keeps its rows.
            mangaAdapter.clear();
        }
        // 话题数据
        if (topicAdapter != null) {
            topicAdapter.clear();
        }
        // 重设搜索框
        searchEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        searchEditText.setHint(R.string.str_search_hint);
        searchEditText.setHintTextColor(getResources().getColor(R.color.color_4));
        searchEditText.setPadding((int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_35), 0, (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_25), 0);
        setTitleBarColorForSearch(searchEditText);
    }

    // 搜索树状分类的列表
    private void performSearch() {
        // enterSearchMode runs in both modes, but the three requests start only in normal mode,
        // each at offset 0 so each replaces its list. Manga and books ask for 20 items; topics
        // pass count 0 and position 0.
        enterSearchMode();
        if (searchSource == 0) {
            keywordListView.setVisibility(View.GONE);
            classifyView.setVisibility(View.VISIBLE);
            mangaListView.setVisibility(View.VISIBLE);
            // 查找对应的漫画
            loadMangas(StringUtils.toStringOrEmpty(searchEditText.getText().toString()), 0, 20, true);
            // 查找对应的话题
            loadTopics(0, StringUtils.toStringOrEmpty(searchEditText.getText().toString()), 0, 0, true);
            // 查找对应的小说
            loadBooks(StringUtils.toStringOrEmpty(searchEditText.getText().toString()), 0, 20, true);
            setTitleBarColorForSearch(searchEditText);
            operatorTextView.setText(getResources().getString(R.string.str_cancel));
        }
    }

    // 加载搜索历史
    private void loadSearchHistory() {
        // The adapter contents are replaced only when the list is non-empty; an empty or null list
        // just hides the section and leaves the adapter as it is.
        historyKeywords = SearchHistory.getHistory(3);
        if (historyKeywords != null && historyKeywords.size() > 0) {
            historyAdapter.clear();
            historyAdapter.addItems(historyKeywords);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Like and unlike disable the tapped layout before the request, and every response callback
     * enables it again, so a second tap cannot start another request until a response arrives.
     */
    private class TopicItemListener implements TopicAdapter.TopicActionListener {
        @Override
        public void onLikeClick(TopicEntity entity, RelativeLayout layout) {
            layout.setEnabled(false);
            NewSearchActivity.this.likeTopic(entity, entity.getId(), layout);
            EventTracker.trackSearchTopicLike(NewSearchActivity.this);
        }

        @Override
        public void onUnlikeClick(TopicEntity entity, RelativeLayout layout) {
            layout.setEnabled(false);
            NewSearchActivity.this.unlikeTopic(entity, entity.getId(), layout);
            EventTracker.trackSearchTopicLike(NewSearchActivity.this);
        }

        @Override
        public void onDeleteClick(TopicEntity entity, int position) {
        }

        @Override
        public void onCommentClick(TopicEntity entity) {
            if (entity == null) {
                return;
            }
            Intent intent = new Intent(NewSearchActivity.this, TopicDetailActivity.class);
            // A comment tap opens topic detail with type 2 in every case, while a row tap passes
            // the entity's own type.
            intent.putExtra("topicDetailAtyType", 2);
            intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(entity.getId()));
            intent.putExtra("topicDetailDelPost", 3);
            startActivity(intent);
            EventTracker.trackSearchTopicComment(NewSearchActivity.this);
        }
    }

    // 赞话题
    private void likeTopic(final TopicEntity entity, String postId, final RelativeLayout praiseRl) {
        // Empty post ids are ignored. A response with data marks the entity liked and raises its
        // count by one, for example 5 to 6, then redraws the list; a null body leaves the entity
        // unchanged. Errors show the server or HTTP message as a failure toast.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }
        ApiRequests.likePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                praiseRl.setEnabled(true);
                if (data == null) {
                    return;
                }
                entity.setAlreadyLiked(true);
                entity.setZanTotal(entity.getZanTotal() + 1);
                if (topicAdapter != null) {
                    topicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                praiseRl.setEnabled(true);
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                praiseRl.setEnabled(true);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    // 取消赞话题
    private void unlikeTopic(final TopicEntity entity, String postId, final RelativeLayout praiseRl) {
        // Mirrors likeTopic: a response with data marks the entity not liked and lowers its count
        // by one, for example 6 to 5.
        if (StringUtils.isEmptyString(postId)) {
            return;
        }
        ApiRequests.unlikePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                praiseRl.setEnabled(true);
                if (data == null) {
                    return;
                }
                entity.setAlreadyLiked(false);
                entity.setZanTotal(entity.getZanTotal() - 1);
                if (topicAdapter != null) {
                    topicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                praiseRl.setEnabled(true);
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                praiseRl.setEnabled(true);
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    // 加载搜索热词 漫画/小说
    private void loadHotKeys(String version, boolean isNovelSearch) {
        // The flag picks the book or manga hot-key endpoint, and the same flag picks the cache
        // file that the callback reads and writes.
        if (isNovelSearch) {
            ApiRequests.getBookHotKeys(version, createHotKeyCallback(isNovelSearch));
        } else {
            ApiRequests.getMangaHotKeys(version, createHotKeyCallback(isNovelSearch));
        }
    }

    @NonNull
    private MHRCallbackListener<HotKeyBean> createHotKeyCallback(final boolean isNovelSearch) {
        // The pre-request hook reads the cache and remembers its version, the params hook sends
        // that version, and the pre-success hook rewrites the cache only when the response version
        // differs from it, so an unchanged list is not written again.
        return new MHRCallbackListener<HotKeyBean>() {
            String version = "";
            // 启用缓存
            String cacheFileName = isNovelSearch ? "searchactivity_searchresult_book" : "searchactivity_searchresult";

            @Override
            public HotKeyBean onAsyncPreRequest() {
                // Returns the cached bean when one exists; with no cache the version stays empty,
                // so the request carries an empty version.
                HotKeyBean cacheData = (HotKeyBean) AppSettings.getSerializableCache(cacheFileName);
                if (cacheData != null) {
                    version = StringUtils.toStringOrEmpty(cacheData.getVersion());
                    return cacheData;
                } else {
                    return null;
                }
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("version", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(HotKeyBean data) {
                // Example: cache version A and response version A skip the write, while response
                // version B replaces the cache. The data is passed to the superclass either way.
                if (data != null && !data.getVersion().equals(version)) {
                    // 缓存结果
                    AppSettings.putSerializable(data, cacheFileName);
                }
                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(HotKeyBean data) {
                if (data == null) {
                    return;
                }
                // Records which kind of keywords is now displayed; showSearchHome reads it to
                // avoid refetching novel keywords.
                NewSearchActivity.this.isNovelSearch = isNovelSearch;
                // Old keyword chips are removed before the empty check, so an empty response
                // leaves the area blank and hotKeywords empty.
                labelledLayout.removeAllViews();
                HotKeyEntity hotKey = new HotKeyEntity(data);
                hotKeywords = hotKey.getHotkeys();
                if (StringUtils.isEmptyList(hotKeywords)) {
                    return;
                }
                // With text in the box the prompt and ad are hidden; on an empty box they are
                // shown only when suggestions are hidden and the hint is set, that is on the home
                // view rather than in search mode.
                if (searchEditText.getText().length() > 0) {
                    promptTextView.setVisibility(View.GONE);
                    promptLayout.setVisibility(View.GONE);
                    hideAdWebView();
                } else {
                    if (keywordListView.getVisibility() == View.GONE && searchEditText.getHint() != null) {
                        promptTextView.setVisibility(View.VISIBLE);
                        promptLayout.setVisibility(View.VISIBLE);
                        //显示广告
                        updateAdVisibility();
                    }
                }
                // One chip per keyword, inflated from view_search_text with wrap-content size and
                // left and top margins of space_10. The hotKeyView field is overwritten on each
                // pass and ends up holding the last chip.
                for (int i = 0; i < hotKeywords.size(); i++) {
                    hotKeyView = (TextView) LayoutInflater.from(NewSearchActivity.this).inflate(R.layout.view_search_text, null);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hotKeyView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.setMargins((int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_10),
                            (int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_10), 0, 0);
                    hotKeyView.setLayoutParams(layoutParams);
                    hotKeyView.setText(hotKeywords.get(i));
                    labelledLayout.addView(hotKeyView);
                    // The keyword is captured in a final local so each chip searches its own text;
                    // tag 1 keeps the watcher from requesting suggestions.
                    final String keyword = hotKeywords.get(i);
                    hotKeyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchHistory.addHistory(keyword);
                            searchEditText.setTag(1);
                            searchEditText.setText(keyword);
                            performSearch();
                            EventTracker.trackSearchHotSearch(NewSearchActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        };
    }

    /**
     * Returns at once when no topic footer exists. position 0 clears the existing topics before
     * adding results, and any other value appends; only a start of 0 or below hides the footer and
     * allows the progress dialog.
     */
    private void loadTopics(final int position, String keyword, final int start, final int count, final boolean progress) {
        if (topicFootView == null) {
            return;
        }
        keywordListView.setVisibility(View.GONE);
        topicFootView.showLoading();
        if (start <= 0) {
            topicFootView.setVisibility(View.GONE);
        } else {
            topicFootView.setVisibility(View.VISIBLE);
        }
        // 查找
        ApiRequests.searchPosts(keyword, start, count,
                new MHRCallbackListener<MyPostsBean>() {
                    @Override
                    public void onPreExecute() {
                        if (start <= 0 && progress) {
                            showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(MyPostsBean data) {
                        hideProgress();
                        if (data == null) {
                            return;
                        }
                        if (topicAdapter != null) {
                            HotTopicEntity topic = new HotTopicEntity(data);
                            if (topic != null) {
                                if (topic.getResult() != null && topic.getResult().size() > 0) {
                                    // Topic results are added without the duplicate filtering that
                                    // manga and books get.
                                    if (position == 0) {
                                        topicAdapter.removeAll();
                                    }
                                    topicAdapter.addItems(topic.getResult());
                                    if (topicFootView != null) {
                                        // All three loaders use the same footer tags: null after
                                        // results were added, 0 after an empty or all-duplicate
                                        // page, and 1 after an error.
                                        topicFootView.showNoMore();
                                        topicFootView.setTag(null);
                                    }
                                } else {
                                    // An empty first page clears the list, so topics from a
                                    // previous keyword do not remain.
                                    if (start == 0) {
                                        topicAdapter.removeAll();
                                    }
                                    if (topicFootView != null) {
                                        topicFootView.showError();
                                        topicFootView.setTag(0);
                                    }
                                }
                            }
                        }
                        // Runs for each non-null response, so the list or empty view matches the
                        // final topic count; label 1 selects the topic page.
                        updateResultVisibility(topicAdapter.getCount(), 1);
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        if (topicFootView != null) {
                            // On a server or network error the footer goes idle with tag 1, the
                            // list or empty view is chosen from the current count, and the
                            // progress dialog is closed.
                            topicFootView.showIdle();
                            topicFootView.setTag(1);
                        }
                        updateResultVisibility(topicAdapter.getCount(), 1);
                        hideProgress();
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (topicFootView != null) {
                            topicFootView.showIdle();
                            topicFootView.setTag(1);
                        }
                        updateResultVisibility(topicAdapter.getCount(), 1);
                        hideProgress();
                    }

                    @Override
                    public void onOver() {
                        // If the box has been emptied by the time the request ends, the home view
                        // is restored, even if results were just written.
                        if (searchEditText != null && searchEditText.getText().length() <= 0) {
                            showSearchHome();
                        }
                    }
                });
    }

    // 搜索漫画列表
    public void loadMangas(String keyword, final int start, final int count, final boolean progress) {
        // Returns at once when no manga footer exists. Offset 0 starts a new search, hiding the
        // footer and clearing shownMangaKeys; larger offsets keep the footer visible while
        // loading.
        if (mangaFootView == null) {
            return;
        }
        keywordListView.setVisibility(View.GONE);
        mangaFootView.showLoading();
        if (start == 0) {
            mangaFootView.setVisibility(View.GONE);
            shownMangaKeys.clear();
        } else {
            mangaFootView.setVisibility(View.VISIBLE);
        }
        // 查找
        ApiRequests.searchMangas(keyword, start, count,
                new MHRCallbackListener<GetSearchMangaBean>() {
                    @Override
                    public void onPreExecute() {
                        if (start <= 0 && progress) {
                            showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(GetSearchMangaBean data) {
                        hideProgress();
                        if (data == null) {
                            return;
                        }
                        // Stores the server's total; manga and book responses both write this
                        // field.
                        totalResults = data.getTotal();
                        if (mangaAdapter != null) {
                            GetSearchMangaEntity manga = new GetSearchMangaEntity(data);
                            if (manga != null) {
                                // Empty page: a first page clears the list, later pages keep it,
                                // and either way the footer shows error with tag 0.
                                if (manga.getResult().size() <= 0) {
                                    if (start == 0) {
                                        mangaAdapter.removeAll();
                                    }
                                    if (mangaFootView != null) {
                                        mangaFootView.showError();
                                        mangaFootView.setTag(0);
                                    }
                                } else {
                                    // The first page replaces the list without recording its ids
                                    // in shownMangaKeys, so only entries from later pages are kept
                                    // in that map.
                                    if (start == 0) {
                                        mangaAdapter.removeAll();
                                        mangaAdapter.addItems(manga.getResult());
                                        if (mangaFootView != null) {
                                            mangaFootView.showNoMore();
                                            mangaFootView.setTag(null);
                                        }
                                    } else {
                                        //添加新数据,去除重复
                                        List<SearchMangaEntity> filterMangas = filterNewMangas(manga.getResult());
                                        if (filterMangas != null && filterMangas.size() > 0) {
                                            mangaAdapter.addItems(filterMangas);
                                            if (mangaFootView != null) {
                                                mangaFootView.showNoMore();
                                                mangaFootView.setTag(null);
                                            }
                                        } else if (mangaFootView != null) {
                                            mangaFootView.showError();
                                            mangaFootView.setTag(0);
                                        }
                                    }
                                }
                            }
                            // Label 0 selects the manga page in updateResultVisibility.
                            updateResultVisibility(mangaAdapter.getCount(), 0);
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        if (mangaFootView != null) {
                            mangaFootView.showIdle();
                            mangaFootView.setTag(1);
                        }
                        updateResultVisibility(mangaAdapter.getCount(), 0);
                        hideProgress();
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (mangaFootView != null) {
                            mangaFootView.showIdle();
                            mangaFootView.setTag(1);
                        }
                        updateResultVisibility(mangaAdapter.getCount(), 0);
                        hideProgress();
                    }

                    @Override
                    public void onOver() {
                        if (searchEditText != null && searchEditText.getText().length() <= 0) {
                            showSearchHome();
                        }
                    }
                });
    }

    // 搜索小说列表
    public void loadBooks(String keyword, final int start, final int count, final boolean progress) {
        // Follows the same flow as loadMangas, except that raw result entries are wrapped in
        // GetSearchBookEntity objects and later pages are filtered only against the current list.
        if (bookFootView == null) {
            return;
        }
        keywordListView.setVisibility(View.GONE);
        bookFootView.showLoading();
        if (start == 0) {
            bookFootView.setVisibility(View.GONE);
        } else {
            bookFootView.setVisibility(View.VISIBLE);
        }
        // 查找
        ApiRequests.searchBooks(keyword, start, count,
                new MHRCallbackListener<GetSearchBookBean>() {
                    @Override
                    public void onPreExecute() {
                        if (start <= 0 && progress) {
                            showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(GetSearchBookBean data) {
                        hideProgress();
                        if (data == null) {
                            // A null body still refreshes the book page from its current count
                            // before returning.
                            updateResultVisibility(bookAdapter.getCount(), 2);
                            return;
                        }
                        totalResults = data.getTotal();
                        if (bookAdapter != null) {
                            if (data.getResult() != null && data.getResult().size() > 0) {
                                List<GetSearchBookEntity> books = new ArrayList<>();
                                // Each SearchBookBean is wrapped one-to-one, keeping the server's
                                // order.
                                for (GetSearchBookBean.SearchBookBean book : data.getResult()) {
                                    books.add(new GetSearchBookEntity(book));
                                }
                                if (start == 0) {
                                    bookAdapter.removeAll();
                                    bookAdapter.addItems(books);
                                    if (bookFootView != null) {
                                        bookFootView.showNoMore();
                                        bookFootView.setTag(null);
                                    }
                                } else {
                                    // Later pages keep only ids that are not already in the
                                    // adapter.
                                    List<GetSearchBookEntity> filterBooks = filterNewBooks(books);
                                    if (filterBooks != null && filterBooks.size() > 0) {
                                        bookAdapter.addItems(filterBooks);
                                        if (bookFootView != null) {
                                            bookFootView.showNoMore();
                                            bookFootView.setTag(null);
                                        }
                                    } else {
                                        if (bookFootView != null) {
                                            bookFootView.showError();
                                            bookFootView.setTag(0);
                                        }
                                    }
                                }
                            } else {
                                if (start == 0) {
                                    bookAdapter.removeAll();
                                }
                                if (bookFootView != null) {
                                    bookFootView.showError();
                                    bookFootView.setTag(0);
                                }
                            }
                            updateResultVisibility(bookAdapter.getCount(), 2);
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        if (bookFootView != null) {
                            bookFootView.showIdle();
                            bookFootView.setTag(1);
                        }
                        updateResultVisibility(bookAdapter.getCount(), 2);
                        hideProgress();
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (bookFootView != null) {
                            bookFootView.showIdle();
                            bookFootView.setTag(1);
                        }
                        updateResultVisibility(bookAdapter.getCount(), 2);
                        hideProgress();
                    }

                    @Override
                    public void onOver() {
                        if (searchEditText != null && searchEditText.getText().length() <= 0) {
                            showSearchHome();
                        }
                    }

                    @Override
                    public GetSearchBookBean onAsyncPreRequest() {
                        // Supplies no data before the request, unlike the hot-key callback, which
                        // returns its cache.
                        return null;
                    }
                });
    }

    // 加载关键词匹配
    public void loadKeywordMatch(final String keywords) {
        // Any response with data hides the home view; matches then replace the result tabs with
        // the suggestion list, and no matches bring the tabs back.
        ApiRequests.getKeywordMatch(keywords, new MHRCallbackListener<GetKeywordMatchBean>() {
            @Override
            public void onSuccess(GetKeywordMatchBean data) {
                if (data == null) {
                    return;
                }
                promptTextView.setVisibility(View.GONE);
                promptLayout.setVisibility(View.GONE);
                hideAdWebView();
                labelledLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                GetKeywordMatchEntity keywordMatch = new GetKeywordMatchEntity(data, keywords);
                // A new adapter is created and attached for each response, so earlier suggestions
                // are dropped.
                keywordMatchAdapter = new KeywordSearchAdapter();
                keywordListView.setAdapter(keywordMatchAdapter);
                if (keywordMatchAdapter != null) {
                    keywordMatchAdapter.clear();
                    if (!StringUtils.isEmptyList(keywordMatch.getItems())) {
                        keywordListView.setVisibility(View.VISIBLE);
                        mangaListView.setVisibility(View.GONE);
                        classifyView.setVisibility(View.GONE);
                        keywordMatchAdapter.addItems(keywordMatch.getItems());
                    } else {
                        // With no matches the result list and tabs are shown again, so typing over
                        // an earlier search brings its results back.
                        keywordListView.setVisibility(View.GONE);
                        mangaListView.setVisibility(View.VISIBLE);
                        classifyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onOver() {
                if (searchEditText != null && searchEditText.getText().length() <= 0) {
                    showSearchHome();
                }
            }
        });
    }

    /**
     * Keeps entries whose id is neither in the adapter's current data nor recorded in
     * shownMangaKeys, and records each kept one. The inner scan makes the cost new items times
     * listed items. Returns null when there is no adapter.
     */
    private List<SearchMangaEntity> filterNewMangas(List<SearchMangaEntity> data) {
        List<SearchMangaEntity> filterMangas = new ArrayList<>();
        if (mangaAdapter != null) {
            List<SearchMangaEntity> oldMangas = mangaAdapter.getData();
            boolean isInOldMangas;
            for (SearchMangaEntity entity : data) {
                isInOldMangas = false;
                int mangaId = entity.getMangaId();
                for (SearchMangaEntity old : oldMangas) {
                    if (mangaId == old.getMangaId()) {
                        isInOldMangas = true;
                        break;
                    }
                }
                //过滤已存在
                String key = mangaId + "\"";
                if (!isInOldMangas && shownMangaKeys.get(key) == null) {
                    shownMangaKeys.put(key, entity);
                    filterMangas.add(entity);
                }
            }
            return filterMangas;
        }
        return null;
    }

    /**
     * Compares ids with the adapter's data only; with no key map, two entries sharing an id in the
     * same page are both kept. Returns null when there is no adapter.
     */
    private List<GetSearchBookEntity> filterNewBooks(List<GetSearchBookEntity> data) {
        List<GetSearchBookEntity> filterMangas = new ArrayList<>();
        if (bookAdapter != null) {
            List<GetSearchBookEntity> oldBooks = bookAdapter.getData();
            boolean isInOldBooks;
            for (GetSearchBookEntity entity : data) {
                isInOldBooks = false;
                int bookId = entity.getId();
                for (GetSearchBookEntity old : oldBooks) {
                    if (bookId == old.getId()) {
                        isInOldBooks = true;
                        break;
                    }
                }
                if (!isInOldBooks) {
                    filterMangas.add(entity);
                }
            }
            return filterMangas;
        }
        return null;
    }

    /**
     * label 0 is manga, 1 is topics and any other value is books. A zero count shows the page's
     * empty view instead of its list, and the footer is shown whenever the adapter has rows; each
     * caller passes that same adapter's count.
     */
    private void updateResultVisibility(int resultCount, int label) {
        if (label == 0) {
            if (resultCount == 0) {
                mangaListView.setVisibility(View.GONE);
                mangaEmptyView.setVisibility(View.VISIBLE);
            } else {
                mangaListView.setVisibility(View.VISIBLE);
                mangaEmptyView.setVisibility(View.GONE);
            }
            if (mangaAdapter != null) {
                if (mangaAdapter.getCount() > 0) {
                    if (mangaFootView != null) {
                        mangaFootView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mangaFootView != null) {
                        mangaFootView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (label == 1) {
            if (resultCount == 0) {
                topicListView.setVisibility(View.GONE);
                topicEmptyView.setVisibility(View.VISIBLE);
            } else {
                topicListView.setVisibility(View.VISIBLE);
                topicEmptyView.setVisibility(View.GONE);
            }
            if (topicAdapter != null) {
                if (topicAdapter.getCount() > 0) {
                    if (topicFootView != null) {
                        topicFootView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (topicFootView != null) {
                        topicFootView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (resultCount == 0) {
                bookListView.setVisibility(View.GONE);
                bookEmptyView.setVisibility(View.VISIBLE);
            } else {
                bookListView.setVisibility(View.VISIBLE);
                bookEmptyView.setVisibility(View.GONE);
            }
            if (bookAdapter != null) {
                if (bookAdapter.getCount() > 0) {
                    if (bookFootView != null) {
                        bookFootView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bookFootView != null) {
                        bookFootView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Left empty; the views are built in initData.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
}
