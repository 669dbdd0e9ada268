/*
 * Runs a search screen in one of two modes, chosen by the "fansAttentionMember" intent extra. Mode
 * 0 covers manga and post search: hot keywords, history, keyword suggestions, a paged result list
 * with a summary header and a loading footer, and an ad that shows only while the prompt area is
 * visible. Any other value is a member search, filling searchingList from the following, followers
 * or club-user endpoints as the user types. In mode 0 every search goes through startSearch, which
 * calls enterSearchMode and then searchManga or loadSearchResults. Each of those, when it
 * finishes, starts the other kind of request once, and the shared mangaTotal and postTotal decide
 * the empty image and the header. The tag on searchInput works as a flag: only a null tag lets
 * typed text request keyword suggestions.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.soltetia.cartoon.adapter.MemberSearchAdapter;
import com.soltetia.cartoon.adapter.SearchMangaAdapter;
import com.soltetia.cartoon.adapter.TopicAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.bean.GetFollowersBean;
import com.soltetia.cartoon.bean.GetFollowingBean;
import com.soltetia.cartoon.bean.GetKeywordMatchBean;
import com.soltetia.cartoon.bean.GetSearchMangaBean;
import com.soltetia.cartoon.bean.HotKeyBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.SearchAdWebView;
import com.soltetia.cartoon.entity.GetFollowersEntity;
import com.soltetia.cartoon.entity.GetFollowingEntity;
import com.soltetia.cartoon.entity.GetKeywordMatchEntity;
import com.soltetia.cartoon.entity.GetSearchMangaEntity;
import com.soltetia.cartoon.entity.HotKeyEntity;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.KeywordMatchEntity;
import com.soltetia.cartoon.entity.MemberEntity;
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

public class SearchActivity extends BaseActivity {

	/**
	 * contentList shows manga or post results with the header and footer added in initData.
	 * searchingList shows keyword suggestions in mode 0 and member results in the other modes.
	 */
	private ListView historyList, contentList, searchingList;// 搜索历史，关键词匹配成功列表
	private List<String> hotKeywords;// 热门搜索列表
	private SearchAdWebView adWebView;// 搜索漫画动态广告页
	private BaseLabelledLayout hotKeyLayout;// 热门搜索词流布局
	private TextView hotKeyView, actionButton, choiceText,
						searchHeadText, historyTitle,
						cleanHistoryButton, promptText;
	private RelativeLayout searchHeadLayout;
	private View headView;// 搜索结果成功列表头布局
	private HistorySearchAdapter historyAdapter;// 搜索历史列表适配器
	private KeywordSearchAdapter keywordAdapter;// 搜索关键词列表适配器
	private SearchMangaAdapter mangaAdapter;// 搜索漫画列表适配器
    private TopicAdapter topicAdapter;// 搜索发帖列表适配器
    private List<String> historyKeywords;// 搜索历史列表
	private EditText searchInput;// 搜索输入框
	private ImageView emptyImage, clearButton;// 空白占用图片
	private View promptLayout;// 搜索历史，热门搜索词容器布局
	private RelativeLayout historyLayout;
	private MemberSearchAdapter memberAdapter;// 搜索关注用户列表适配器
	/**
	 * contentFootView exists only in mode 0 and searchingFootView only in the member modes. The
	 * tag on contentFootView records the last page outcome for updateFootState: null after a page
	 * with items, 0 after an empty page, 1 after a failed request.
	 */
	private FootView contentFootView, searchingFootView;

    /**
     * Both totals are read by updateEmptyState, so a search counts as empty only when the manga
     * request and the post request both reported zero.
     */
    private int postTotal = 0;// 发帖搜索结果总数
    private int mangaTotal = 0;// 漫画搜索结果总数

    private View divider;
    private int searchType = 0; // 搜索类型：0、2：漫画搜索，1：发帖搜索
    private int fromMode = 0;// 0：漫画/发帖搜索，其余：用户搜索（3 为按 clubId 搜索）
	/**
	 * Paging grows this value by 20 on each scroll to the bottom and asks again from offset 0.
	 * searchManga treats a page size of exactly 20 as a first page, which replaces the data, and
	 * any other size as a load-more, which appends.
	 */
	private int pageLimit = 20;// 默认漫画搜索分页数
	private String apiVersion = "2.0";// 默认热门搜索版本号
    /**
     * Result code sent back when a manga is picked in searchType 2 or a member is picked in
     * fromMode 4.
     */
    public static final int RESULT_SELECTED = 555;
    /**
     * Holds ids already appended by filterNewManga, keyed as the id followed by a double-quote
     * character. The shown code only adds entries, so a skipped id stays skipped for the life of
     * the activity.
     */
    private Map<String, Object> addedMangaMap = new HashMap<String, Object>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected void initData() {
        // Sizes the ad view before any ad loads; the same sizing is applied again after an ad's
        // HTML is loaded in loadSearchAd.
        findViewById(R.id.rl_search_layout).setBackgroundColor(Color.parseColor(""));
        adWebView = (SearchAdWebView) findViewById(R.id.ad_web_view);
        RelativeLayout rlAdContent = (RelativeLayout)findViewById(R.id.rl_ad_content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adWebView.getLayoutParams();
        if (null != lp) {
            lp.width = ManhuarenApplication.getMinScreenSide();
            // The height comes from the shorter screen side divided by 6.666 and truncated to an
            // int. For example, a side of 1080 gives 162.
            lp.height = (int) (ManhuarenApplication.getMinScreenSide() / 6.666);
            adWebView.setAdContentRl(rlAdContent);
        }
        emptyImage = (ImageView) this.findViewById(R.id.iv_content);
        searchInput = (EditText) this.findViewById(R.id.et_operator_name);
		actionButton = (TextView) this.findViewById(R.id.tv_operator);
		hotKeyView = (TextView) this.findViewById(R.id.style_search_tv);
		hotKeyLayout = (BaseLabelledLayout) this
				.findViewById(R.id.layout_search_babelle);
        contentList = (ListView) findViewById(R.id.lv_search_content);

		promptText = (TextView) this.findViewById(R.id.tv_search_text_prompt);
		promptLayout = this.findViewById(R.id.rl_layout);
		historyLayout = (RelativeLayout) this
				.findViewById(R.id.rl_history_search);
		historyList = (ListView) this.findViewById(R.id.lv_history_search);
		cleanHistoryButton = (TextView) this
				.findViewById(R.id.tv_clean_history_search);
		historyTitle = (TextView) this
				.findViewById(R.id.tv_history_search);
		clearButton = (ImageView) this.findViewById(R.id.iv_et_cancel);
		choiceText = (TextView) this.findViewById(R.id.tv_choice);
		searchingList = (ListView) this.findViewById(R.id.lv_searching);
		divider = this.findViewById(R.id.v_line);

		// A non-null hint marks the home state. enterSearchMode clears it, and both the cancel
		// button and loadHotKeys read it to tell home from typing mode.
		searchInput.setHint(getResources().getString(R.string.str_search_hint));
		actionButton.setVisibility(View.VISIBLE);

		// 获取搜索来源
		fromMode = getIntent().getIntExtra("fansAttentionMember", 0);

		// The header and contentFootView are created only in this branch. That is why later code
		// null-checks headView, and why searchManga and loadSearchResults return early in the
		// member modes.
		if (0 == fromMode) {
			headView = LayoutInflater.from(this).inflate(
					R.layout.lv_search_head, null);
			searchHeadLayout = (RelativeLayout) headView
					.findViewById(R.id.rl_search_head);
			searchHeadLayout.setPadding(0, 0, 0, 0);
			searchHeadText = (TextView) headView
					.findViewById(R.id.tv_search_head);
			searchHeadImage = (ImageView) headView
					.findViewById(R.id.iv_search_head);

			contentFootView = new FootView(this);
			contentFootView.setVisibility(View.GONE);

			// These are added before setupSearchMode sets the adapter, which older ListView
			// versions require for header and footer views.
			contentList.addHeaderView(headView);
			contentList.addFooterView(contentFootView);

			setupSearchMode();
		} else {
			// Member mode has no history, hot keywords or ad, so the prompt area is hidden for
			// good. The keyboard is then forced open so typing can start at once.
			historyTitle.setVisibility(View.GONE);
			cleanHistoryButton.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
			promptLayout.setVisibility(View.GONE);
			hideAdView();
			searchingFootView = new FootView(this);

			memberAdapter = new MemberSearchAdapter();

			searchingList.addFooterView(searchingFootView);
			searchingList.setAdapter(memberAdapter);

			searchInput.setFocusable(true);
			searchInput.setFocusableInTouchMode(true);
			searchInput.requestFocus();
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	/**
	 * Uses INVISIBLE rather than GONE so the ad keeps its space. toggleAdVisibility only switches
	 * between these two states.
	 */
	private void hideAdView(){
        if (adWebView.getVisibility() == View.VISIBLE) {
            adWebView.setVisibility(View.INVISIBLE);
        }
	}

    /**
     * Makes the ad follow promptText: visible while the prompt area shows, invisible otherwise. An
     * ad in the GONE state is left untouched.
     */
    private void toggleAdVisibility(){
        if (promptText.getVisibility() == View.VISIBLE) {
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
        // Inflates a separate WebView from item_webview only so its background can be reset, along
        // with the ad's own WebView.
        WebView otherWebView = (WebView) LayoutInflater.from(this).inflate(R.layout.item_webview, null);
        clearWebViewBackground(adWebView.getWebView());
        clearWebViewBackground(otherWebView);
    }

    /**
     * Does nothing for a null view. It sets an opaque white background, forces the background
     * drawable's alpha to 255 and redraws.
     */
    private void clearWebViewBackground(WebView wv){
        if (wv == null) {
            return;
        }
        wv.setBackgroundColor(Color.WHITE);
        if (null != wv.getBackground()) {
            wv.getBackground().setAlpha(255);
            wv.invalidate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the background of a freshly inflated item_webview WebView in the same way as
        // onDestroy, but leaves the ad's WebView alone.
        WebView otherWebView = (WebView) LayoutInflater.from(this).inflate(R.layout.item_webview, null);
        clearWebViewBackground(otherWebView);
    }

    /**
     * Runs only in mode 0. It starts the ad request, reads searchType, and installs the adapter
     * and item-click handler for that type. Then it loads hot keywords and history and hides the
     * header until results arrive.
     */
    private void setupSearchMode() {
        loadSearchAd();
		// 获取搜索类型
		searchType = getIntent().getIntExtra("searchType", 0);

		// searchType 1 lists posts. TopicAdapter gets TopicItemListener so like, unlike and
		// comment actions route back to this activity.
		if (searchType == 1) {
			topicAdapter = new TopicAdapter(this,3);
			topicAdapter.setListener(new TopicItemListener());
			contentList.setAdapter(topicAdapter);

			contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Items are fetched through the list's wrapping adapter, so positions count
					// the header and footer. A tap on either returns null and is skipped by the
					// check below.
					TopicEntity topicEntity = (TopicEntity) parent.getAdapter().getItem(position);
					if (topicEntity != null) {
                        Intent intent = new Intent(SearchActivity.this, TopicDetailActivity.class);
                        intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(topicEntity.getId()));
                        intent.putExtra("topicDetailAtyType", topicEntity.getType());
                        intent.putExtra("topicDetailDelPost", 3);
                        startActivity(intent);

                        EventTracker.trackSearchCircleList(SearchActivity.this);
					}
				}
			});

		} else if (searchType == 2) {
			// searchType 2 is a picker. Tapping a manga hands it back to the caller through
			// RESULT_SELECTED under "addedManga" and closes the screen instead of opening details.
			mangaAdapter = new SearchMangaAdapter();

			contentList.setAdapter(mangaAdapter);
			contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchMangaEntity entity = (SearchMangaEntity) parent.getAdapter().getItem(position);
                    if (entity != null) {
                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addedManga", entity);
                        data.putExtras(bundle);
                        setResult(RESULT_SELECTED, data);
                        finish();

                        EventTracker.trackSearchRelevanceMangaList(SearchActivity.this);
                    }
                }
			});
		} else {
			// The default type, 0, opens DetailActivity for the tapped manga's id.
			mangaAdapter = new SearchMangaAdapter();

			contentList.setAdapter(mangaAdapter);

            // 搜索漫画,点击条目跳转详情
    		contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
					SearchMangaEntity entity = (SearchMangaEntity) parent.getAdapter().getItem(position);
					if (entity != null) {
						Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
						intent.putExtra("mangaId", entity.getMangaId());
						startActivity(intent);

                        EventTracker.trackSearchMangaList(SearchActivity.this);
                    }
                }
            });
		}

		// 获取热门搜索词汇
		loadHotKeys(apiVersion);

		historyAdapter = new HistorySearchAdapter(this);

		historyList.setAdapter(historyAdapter);
		loadHistory();

		searchHeadLayout.setOnClickListener(createClickListener());
		// 初始列表头不显示
		headView.setVisibility(View.GONE);
		// A caller can pass a keyword under "topicDetailSearchManga". It is put into the input and
		// searched at once, and its presence later makes the cancel button close the screen
		// directly.
		if(getIntent().getStringExtra("topicDetailSearchManga")!=null){
			searchInput.setText(getIntent().getStringExtra("topicDetailSearchManga"));
			startSearch();
		}

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
	}

	@Override
	protected void initListeners() {

		// Each view gets its own instance from createClickListener, which dispatches on view id,
		// so all four share one handler body.
		searchInput.setOnClickListener(createClickListener());
		actionButton.setOnClickListener(createClickListener());
		clearButton.setOnClickListener(createClickListener());
		cleanHistoryButton.setOnClickListener(createClickListener());

		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Typing in mode 0 turns the action button into a search button and shows the
				// clear icon. Emptying the field returns to the home state here and again in
				// afterTextChanged.
				if (s.toString().length() > 0) {
					if (fromMode == 0) {
						actionButton.setText(getResources().getString(R.string.str_search));
						searchInput.setCursorVisible(true);
						clearButton.setVisibility(View.VISIBLE);
					}

				} else {

					showSearchHome();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().length() > 0) {
					// Routes each text change by fromMode. 1 uses searchFollowing, 2 and 4 use
					// loadFollowing, and 3 uses loadFollowers only when a clubId extra is present.
					// Each sends offset 0 and page size 0.
					if (fromMode == 1) {
						searchFollowing(s.toString(), 0, 0);
					} else if (fromMode == 2 || fromMode == 4) {
						loadFollowing(s.toString(), 0, 0);
					} else if (fromMode == 3) {
						if (!StringUtils.isEmptyString(StringUtils.toStringOrEmpty(getIntent().getStringExtra("clubId")))) {
							loadFollowers(getIntent().getStringExtra("clubId"), s.toString(), 0, 0);
						}
					} else {
						// In mode 0, suggestions are requested only while the tag is null. Code
						// that sets the text itself first sets a non-null tag so this request is
						// skipped.
						if (searchInput.getTag() == null) {
							searchKeywordMatch(s.toString());
						}
					}
				} else {
					showSearchHome();

				}
			}
		});

		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String obj = (String) historyAdapter.getItem(position);
				String content = StringUtils.toStringOrEmpty(obj.toString());

				// 点击搜索历史词汇后，存储其并进入搜索结果列表
				SearchHistory.addHistory(content);
				// Tag 1 is set before setText so the text watcher does not open suggestions over
				// the results startSearch is about to show.
				searchInput.setTag(1);

				searchInput.setText(content);
				searchingList.setVisibility(View.GONE);

				startSearch();
                EventTracker.trackSearchHistoryList(SearchActivity.this);

			}
		});

		searchingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A non-null memberAdapter means a member mode. There, only fromMode 4 returns the
				// tapped member's id and name to the caller, and other member modes just record
				// the tap.
				if (memberAdapter != null) {
					MemberEntity temp = (MemberEntity) parent.getAdapter().getItem(position);
					if (temp != null && fromMode == 4) {
						Intent intent = new Intent();
						intent.putExtra("memberId", temp.getIntId());
						intent.putExtra("memberName", StringUtils.toStringOrEmpty(temp.getUserName()));
						setResult(RESULT_SELECTED, intent);
						finish();
                        EventTracker.trackSearchPublicTopicMember(SearchActivity.this);
					}
				} else {
					KeywordMatchEntity temp = (KeywordMatchEntity) parent.getAdapter().getItem(position);
					if (temp != null) {
						// 点击匹配词汇后，存储其并进入搜索结果列表
						SearchHistory.addHistory(StringUtils.toStringOrEmpty(temp.getMangaName()));
						// Tag 0 is non-null, so setting the suggestion text does not trigger
						// another suggestion request.
						searchInput.setTag(0);

						searchInput.setText(StringUtils.toStringOrEmpty(temp.getMangaName()));
						startSearch();
					}
				}
                EventTracker.trackSearching(SearchActivity.this);
			}
		});

		contentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// For manga searches the check runs when scrolling stops. It needs the last
					// row on screen and at least 12 rows in the wrapped adapter, which counts the
					// header and footer. For example, 10 manga plus the header and footer gives 12
					// and loads more.
					if (searchType == 0 || searchType == 2) {
						if (view.getLastVisiblePosition() == view.getCount() - 1
								&& contentList.getAdapter().getCount() >= 12) {
							if (contentFootView != null
									&& contentFootView.getVisibility() == View.GONE) {
								contentFootView.setVisibility(View.VISIBLE);
							}
							// Asks again from offset 0 with a larger page, for example 40 after
							// the first 20. filterNewManga then appends only ids not already
							// shown.
							pageLimit += 20;
							if (mangaAdapter != null) {
								searchManga(StringUtils.toStringOrEmpty(searchInput.getText().toString()),
										0, pageLimit, false);
							}
						} else {
							// Reached whenever scrolling stops away from the bottom or with fewer
							// than 12 rows. The footer then shows its error state and its tag is
							// set to 0.
							if (contentFootView != null) {
								contentFootView.showError();
								contentFootView.setTag(0);
							}
						}
						// 适配发帖逻辑
					} else if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Post search pages by offset, using the topic adapter's current count as
						// the start and 0 as the page size, with type 1 so results are appended.
						loadSearchResults(1, StringUtils.toStringOrEmpty(searchInput.getText().toString()),
								topicAdapter.getCount(), 0, false);
					}

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});

		searchingList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// In the member modes the current member count is the next offset.
					// contentFootView is null there, so its visibility calls are skipped.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						if (contentFootView != null && contentFootView.getVisibility() == View.GONE) {
							contentFootView.setVisibility(View.VISIBLE);
						}

						// No more pages are requested until the first page has filled
						// memberAdapter.
						if (memberAdapter == null
								|| StringUtils.isEmptyList(memberAdapter.getData())) {
							return;
						}

						int size = memberAdapter.getData().size();

						if (size > 0) {
							if (searchInput == null) {
								return;
							}

							String keywords = StringUtils.toStringOrEmpty(searchInput.getText()
									.toString());

							if (fromMode == 1) {
								searchFollowing(keywords, size, 0);
							} else if (fromMode == 2 || fromMode == 4) {
								loadFollowing(keywords, size, 0);
							} else if (fromMode == 3) {
								if (!StringUtils.isEmptyString(StringUtils
										.toStringOrEmpty(getIntent()
												.getStringExtra("clubId")))) {
									loadFollowers(
											getIntent()
													.getStringExtra(
															"clubId"),
											keywords, size, 0);
								}
							}

						}
					} else {
						if (contentFootView != null) {
							contentFootView.showError();
						}
					}

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});

	}

    /**
     * Fetches the ad strategy first. It goes on only if the first entry of the first ad group is
     * integrated, meaning getIsIntergrated equals 1. It then turns that group into slot
     * parameters, reports the request, and asks for platform ads. Failures at either step are
     * ignored silently.
     */
    private void loadSearchAd(){
        ApiRequests.getSearchAds(new MHRCallbackListener<AdstrategyBean>() {
            @Override
            public void onSuccess(AdstrategyBean adBean) {
                if (adBean == null) {
                    return;
                }
                AdstrategyBean.Adstrategy searchAd = adBean.getSearchAd();
                // Every level from the strategy down to the first ad is null- and empty-checked,
                // and the method returns at the first gap.
                if (searchAd == null || StringUtils.isEmptyList(searchAd.getAds()) || searchAd.getAds().get(0) == null) {
                    return;
                }
                AdstrategyBean.Adstrategy.Ad ad = searchAd.getAds().get(0);
                if (StringUtils.isEmptyList(ad.getAds()) || ad.getAds().get(0) == null || 1 != ad.getAds().get(0).getIsIntergrated()) {
                    return;
                }
                // The current time in milliseconds, as a string, is sent as the ad request time.
                String adTime = StringUtils.toStringOrEmpty(System.currentTimeMillis());
                ArrayList<HashMap<String, Object>> adsParams = buildAdList(adBean.getSearchAd().getAds().get(0).getAds());
                if (null == adsParams) {
                    return;
                }
                AdStatistics.reportRequest(SearchActivity.this, adBean.getSearchAd().getAds().get(0).getAds().get(0).getVendorPid(), "searchingBottom", "", "api");
                ApiRequests.getPlatformAds(adsParams, "", "", "", adTime, new MHRCallbackListener<MangaPlatformAdBean>() {
                    @Override
                    public void onSuccess(MangaPlatformAdBean bean) {
                        // Only the first material of the batch is used: its HTML and material are
                        // handed to the ad view and loaded. toggleAdVisibility then hides it again
                        // if the prompt area is not showing.
                        if (null != bean && !StringUtils.isEmptyList(bean.getBatch_ma()) && null != bean.getBatch_ma().get(0)) {
                            adWebView.setVisibility(View.VISIBLE);
                            toggleAdVisibility();
                            adWebView.getDescriptor().setHtml(bean.getBatch_ma().get(0).getHtml());
                            adWebView.getDescriptor().setMaterial(bean.getBatch_ma().get(0));
                            adWebView.loadAd();
                            RelativeLayout rlAdContent = (RelativeLayout)findViewById(R.id.rl_ad_content);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adWebView.getLayoutParams();
                            if (null != lp) {
                                lp.width = ManhuarenApplication.getMinScreenSide();
                                lp.height = (int) (ManhuarenApplication.getMinScreenSide() / 6.666);
                                adWebView.setAdContentRl(rlAdContent);
                            }
                            // Exposure is reported with the ad place id from the platform
                            // response, not the vendor pid used when reporting the request.
                            AdStatistics.reportExposure(SearchActivity.this, bean.getAdplace_id(), "searchingBottom", "", "api");
                        }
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

    /**
     * Returns null for a null or empty list. Otherwise it adds a slot for each leading entry whose
     * getIsIntergrated equals 1 and stops at the first entry that does not. For example, flags
     * [1,1,0,1] give two slots.
     */
    public ArrayList<HashMap<String, Object>> buildAdList(ArrayList<AdEntity.Ad.Ads> list) {
        if (StringUtils.isEmptyList(list)) {
            return null;
        }
        ArrayList<HashMap<String, Object>> adsParams = new ArrayList<>();
        for (AdEntity.Ad.Ads ads : list) {
            if (1 != ads.getIsIntergrated()) {
                break;
            }
            HashMap<String, Object> adslot = AdParamsBuilder.adSlotParams(ads.getVendor(), ads.getVendorPid(), ads.getWidth(), ads.getHeight());
            // Slots that AdParamsBuilder returns as null are dropped, so the result can be empty
            // while still not null.
            if (null != adslot) {
                adsParams.add(adslot);
            }
        }
        return adsParams;
    }

	/**
	 * Returns a new listener on each call, and every clickable view dispatches on its own id
	 * inside it.
	 */
	private View.OnClickListener createClickListener() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				if (view.getId() == R.id.et_operator_name) {

                    // Tapping the input enters typing mode only while the active result adapter is
                    // empty and suggestions are hidden. Both adapters are null in the member
                    // modes, so nothing happens there.
                    if (searchType == 1) {
                        if (topicAdapter != null && topicAdapter.getData().size() <= 0
                                && searchingList.getVisibility() == View.GONE) {
                            enterSearchMode();
                        }
                    } else {
                        if (mangaAdapter != null && mangaAdapter.getData().size() <= 0
                                && searchingList.getVisibility() == View.GONE) {
                            enterSearchMode();
                        }
                    }

				} else if (view.getId() == R.id.tv_choice) {
				} else if (view.getId() == R.id.tv_operator) {

					// The action button's label tells apart its two roles, cancel and search,
					// which are set by showSearchHome, startSearch and the text watcher.
					if (actionButton.getText().toString()
							.equals(getResources().getString(R.string.str_cancel))) {
						if (getIntent().getStringExtra("topicDetailSearchManga")!=null){
							finish();
						}else {
						// A null hint means typing mode, so cancel clears the text and returns
						// home. A present hint means home, so cancel closes the screen.
						if (searchInput.getHint() == null) {
							searchInput.setText(null);
							showSearchHome();
						} else {
							SearchActivity.this.finish();
						}
						}
                        EventTracker.trackSearchBack(SearchActivity.this);
					} else {

						// 存储搜索历史
						SearchHistory.addHistory(StringUtils.toStringOrEmpty(searchInput.getText().toString()));
						// 搜索结果数据加载
						startSearch();
                        EventTracker.trackSearchSubmit(SearchActivity.this);
					}
				} else if (view.getId() == R.id.iv_et_cancel) {

					searchInput.setText(null);
					showSearchHome();
                    EventTracker.trackSearchClearEdit(SearchActivity.this);

				} else if (view.getId() == R.id.tv_clean_history_search) {
					// History is cleared both in storage and in the adapter, then the section is
					// hidden.
					SearchHistory.clearHistory();
					historyAdapter.clearData();
					historyLayout.setVisibility(View.GONE);
					ToastUtils.show(getResources().getString(R.string.str_all_delete_la), ToastUtils.ToastPersonType.SUCCEED);
                    EventTracker.trackSearchClearHistory(SearchActivity.this);

				} else if (view.getId() == R.id.rl_search_head) {
					// 根据不同的搜索类型进入对应的搜索详情页面

					Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
					intent.putExtra("searchType", searchType);
					intent.putExtra("searchKeyword", StringUtils.toStringOrEmpty(searchInput.getText()
							.toString()));
					startActivity(intent);
                    EventTracker.trackSearchSkipResult(SearchActivity.this);
				}

			}
		};
		return listener;
	}

	/**
	 * Switches to typing mode. It clears the tag so the next keystrokes fetch suggestions, hides
	 * every list and prompt, and clears the hint, which the cancel button reads as typing mode.
	 */
	private void enterSearchMode() {

		searchInput.setTag(null);
		promptText.setVisibility(View.GONE);
		promptLayout.setVisibility(View.GONE);
        hideAdView();
		hotKeyLayout.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		if (headView != null) {
			headView.setVisibility(View.GONE);
		}
		searchingList.setVisibility(View.GONE);
		contentList.setVisibility(View.GONE);
		searchInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		searchInput.setCursorVisible(true);
		searchInput.setHint(null);
		searchInput.setPadding(
				(int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_35), 0,
				(int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_25), 0);
		if (contentList != null && contentList.getAdapter() != null) {
			// A wrapped count of 2 or less means only the header and footer rows remain, with no
			// results, so the footer is hidden.
			if (contentList.getAdapter().getCount() <= 2) {
				if (contentFootView != null) {
					contentFootView.setVisibility(View.GONE);
				}
			} else {
				if (contentFootView != null) {
					contentFootView.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * 初始化状态
	 */
	private void showSearchHome() {
		// Resets everything to the home state. It sets pageLimit back to 20 and sets tag 1 so
		// typing does not fetch suggestions until the input is tapped. It puts cancel on the
		// action button, clears every result adapter without notifying, restores the hint and
		// hides the keyboard.
		hideProgress();
		pageLimit = 20;
		searchInput.setTag(1);
		actionButton.setText(getResources().getString(R.string.str_cancel));
		contentList.setVisibility(View.GONE);
		searchingList.setVisibility(View.GONE);
		emptyImage.setVisibility(View.GONE);
		if (contentFootView != null) {
			contentFootView.setVisibility(View.GONE);
		}
        
		if (headView != null) {
			headView.setVisibility(View.GONE);
		}

		clearButton.setVisibility(View.GONE);
		hotKeyLayout.setVisibility(View.VISIBLE);
		searchInput.setHint(getResources().getString(R.string.str_search_hint));

		// searchingList was hidden just above, so the prompt area and ad come back whenever hot
		// keywords have loaded.
		if (hotKeywords != null && hotKeywords.size() > 0) {
			if (searchingList.getVisibility() == View.GONE) {
				promptText.setVisibility(View.VISIBLE);
				promptLayout.setVisibility(View.VISIBLE);
                toggleAdVisibility();
			}
		} else {
			promptText.setVisibility(View.GONE);
			promptLayout.setVisibility(View.GONE);
            hideAdView();
		}
		// loadHistory sets the section's visibility itself. The check on the count below then sets
		// it again from the adapter.
		if (historyAdapter != null) {
			loadHistory();
			if (historyAdapter.getCount() > 0) {
				historyLayout.setVisibility(View.VISIBLE);
			} else {
				historyLayout.setVisibility(View.GONE);
			}
		}
		if (mangaAdapter != null) {

			mangaAdapter.clearDataSilently();
		}
        if (topicAdapter != null) {
            topicAdapter.clearDataSilently();
        }

		if (memberAdapter != null) {
			memberAdapter.clearDataSilently();
		}
		searchInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		searchInput.setHint(R.string.str_search_hint);
		searchInput.setHintTextColor(getResources().getColor(R.color.color_4));
		searchInput.setPadding(
				(int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_35), 0,
				(int) getResources().getDimension(com.yingqidm.pay.R.dimen.space_25), 0);

		hideSoftKeyboard(searchInput);
		
	}

	/**
	 * The results part does something only in mode 0; in member modes only enterSearchMode runs.
	 * The request that runs first depends on searchType: manga for 0 and 2, posts for 1. The other
	 * kind follows when that request finishes.
	 */
	private void startSearch() {
		enterSearchMode();

		if (fromMode == 0) {
			searchingList.setVisibility(View.GONE);
			contentList.setVisibility(View.VISIBLE);

			if (headView != null) {
				// A negative top padding equal to the header's height collapses it. Before the
				// header has been laid out its height is 0, so nothing collapses.
				headView.setPadding(0,
						headView.getHeight() * (-1),
						0, 0);
				headView.setVisibility(View.GONE);
			}

			if (searchType == 0 || searchType == 2) {
				// Resetting to 20 makes searchManga treat this as a first page and replace the old
				// data.
				pageLimit = 20;
				searchManga(StringUtils.toStringOrEmpty(searchInput.getText().toString()), 0, pageLimit, true);
				// 适配发帖逻辑发起搜索
			} else if (searchType == 1) {
				loadSearchResults(0, StringUtils.toStringOrEmpty(searchInput.getText().toString()), 0, 0, true);
			}
			hideSoftKeyboard(searchInput);
			actionButton.setText(getResources().getString(R.string.str_cancel));

		}
		
	}

	/**
	 * 加载搜索历史
	 */
	private void loadHistory() {
		// Refills the adapter from stored history, requested with the argument 3, and hides the
		// section when nothing comes back.
		historyKeywords = SearchHistory.getHistory(3);
		if (historyKeywords != null && historyKeywords.size() > 0) {
			historyAdapter.clearDataSilently();
			historyAdapter.addData(historyKeywords);
			historyLayout.setVisibility(View.VISIBLE);

		} else {
			historyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 发帖点赞
	 */
	private void likeTopic(final TopicEntity circleMyPostsEntity,
			final String id, final RelativeLayout rlPraise) {

		// TopicItemListener disables the like layout before calling this. Each callback below
		// enables it again.
		if (StringUtils.isEmptyString(id)) {
			return;
		}

		ApiRequests.likePost(id, new MHRCallbackListener<HashMap<String, String>>() {

			@Override
			public void onSuccess(final HashMap<String, String> result) {
				rlPraise.setEnabled(true);
				// A null result leaves the post's state unchanged. Otherwise the liked flag and
				// count are updated locally without reloading the list.
				if (result == null) {
					return;
				}

				circleMyPostsEntity.setAlreadyLiked(true);
				circleMyPostsEntity.setZanTotal(circleMyPostsEntity.getZanTotal() + 1);
                if(topicAdapter!=null){
                    topicAdapter.notifyDataSetChanged();
                }
			}

			@Override
			public void onCustomException(String errorCode, String errorMessage) {

				rlPraise.setEnabled(true);
				ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);

			}

			@Override
			public void onFailure(HttpException e) {

				rlPraise.setEnabled(true);
				if(e!=null)
				ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
            }

		});

	}

	/**
	 * 发帖取消点赞
	 */
	private void unlikeTopic(final TopicEntity circleMyPostsEntity,
			final String id, final RelativeLayout rlPraise) {

		// Same flow as likeTopic, but it clears the liked flag and lowers the count by one.
		if (StringUtils.isEmptyString(id)) {
			return;
		}

		ApiRequests.unlikePost(id, new MHRCallbackListener<HashMap<String, String>>() {

			@Override
			public void onSuccess(final HashMap<String, String> result) {
				rlPraise.setEnabled(true);
				if (result == null) {
					return;
				}

				circleMyPostsEntity.setAlreadyLiked(false);
				circleMyPostsEntity.setZanTotal(circleMyPostsEntity.getZanTotal() - 1);
                if(topicAdapter!=null){
                    topicAdapter.notifyDataSetChanged();
                }
			}

			@Override
			public void onCustomException(String errorCode, String errorMessage) {

				rlPraise.setEnabled(true);
				ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);

			}

			@Override
			public void onFailure(HttpException e) {

				rlPraise.setEnabled(true);
                if(e!=null)
				ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);

            }

		});

	}

	/**
	 * 热门关键词加载
	 */
	private void loadHotKeys(String apiVersion) {
		// The callback holds a cache. The version of the saved bean is read before the request,
		// sent as the "version" parameter ("" when nothing is cached), and a response is saved
		// only when its version differs.
		ApiRequests.getHotKey(apiVersion, new MHRCallbackListener<HotKeyBean>() {

			String version="";
			@Override
			public HotKeyBean onAsyncPreRequest() {
				HotKeyBean hotKeyBean = (HotKeyBean) AppSettings.getSerializableCache("searchactivity_searchresult");
				if(hotKeyBean!=null){
					version = StringUtils.toStringOrEmpty(hotKeyBean.getVersion());
					return hotKeyBean;
				}
				return null;
			}

			@Override
			public Map<String, Object> onAsyncPreParams() {
				Map<String,Object> params = super.onAsyncPreParams();
				params.put("version",version);
				return params;
			}

			@Override
			public void onAsyncPreSuccess(HotKeyBean hotKeyBean) {
				if(hotKeyBean!=null){
					if(!hotKeyBean.getVersion().equals(version)){
						AppSettings.putSerializable(hotKeyBean,"searchactivity_searchresult");
					}
				}
				super.onAsyncPreSuccess(hotKeyBean);
			}

			@Override
			public void onSuccess(HotKeyBean bean) {

				if (bean == null) {
					return;
				}

				// Old keyword views are removed before the new set is built, so repeated loads do
				// not pile up duplicates.
				hotKeyLayout.removeAllViews();
				HotKeyEntity entity = new HotKeyEntity(bean);

				hotKeywords = entity.getHotkeys();

				// 每个热门搜索词设置其点击事件和样式
				if (!StringUtils.isEmptyList(hotKeywords)) {
					// The prompt area stays hidden while the user has text, and shows only on the
					// home state: suggestions hidden and a hint present.
					if (searchInput.getText().length() > 0) {
						promptText.setVisibility(View.GONE);
						promptLayout.setVisibility(View.GONE);
                        hideAdView();

					} else {
						if (searchingList.getVisibility() == View.GONE
								&& searchInput.getHint() != null) {
							promptText.setVisibility(View.VISIBLE);
							promptLayout.setVisibility(View.VISIBLE);
                            toggleAdVisibility();

						}
					}
					for (int i = 0; i < hotKeywords.size(); i++) {

						hotKeyView = (TextView) LayoutInflater.from(
								SearchActivity.this).inflate(
								R.layout.view_search_text, null);

						// Each keyword view is inflated without a parent, so its layout params can
						// be null. They are then created with wrap-content size, and left and top
						// margins of space_10.
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) hotKeyView
								.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.MarginLayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
						}
						lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						lp.setMargins(
								(int) getResources().getDimension(
										com.yingqidm.pay.R.dimen.space_10),
								(int) getResources().getDimension(
										com.yingqidm.pay.R.dimen.space_10), 0, 0);

						hotKeyView.setLayoutParams(lp);
						hotKeyView.setText(hotKeywords.get(i));
						hotKeyLayout.addView(hotKeyView);
						// The keyword is captured per iteration so each view searches its own
						// text. Tag 1 stops the text watcher from requesting suggestions before
						// startSearch runs.
						final String keyword = hotKeywords.get(i);
						hotKeyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// 同上点击历史搜索词，点击热门搜索词汇后，存储其并进入搜索结果列表
								SearchHistory.addHistory(keyword);

								searchInput.setTag(1);
								searchInput.setText(keyword);

								startSearch();
								EventTracker.trackSearchHotSearch(SearchActivity.this);
							}
						});
					}
				}

			}

			@Override
			public void onCustomException(String errorCode, String errorMessage) {

				ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);

			}

			@Override
			public void onFailure(HttpException e) {
				
				if(e!=null)
				ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
			}
		});

	}

	/**
	 * 发帖搜索结果加载
	 * @param type
	 * 0：搜索，1：加载更多
	 * @param keywords
	 * 搜索关键词
	 */
		private void loadSearchResults(final int type, final String keywords,
			final int start, final int pageSize,final boolean isShowProgress) {

		// Returns at once in the member modes, where the footer was never created. The footer
		// stays hidden for a first page (start 0 or below) and shows for later pages.
		if (contentFootView == null) {
			return;
		}

		searchingList.setVisibility(View.GONE);
		contentFootView.showLoading();
		if (start <= 0) {
			contentFootView.setVisibility(View.GONE);
		} else {
			contentFootView.setVisibility(View.VISIBLE);
		}

		ApiRequests.getDiscoverPosts(keywords, start, pageSize,
				new MHRCallbackListener<MyPostsBean>() {

					@Override
					public void onPreExecute() {
						// The progress dialog appears only for a first page when the caller asks
						// for it. The follow-up request from updateFootStateAfterSearch passes
						// false.
						if (start <= 0&&isShowProgress) {
							showProgress();
						}
					}

					@Override
					public void onSuccess(MyPostsBean myPostsBean) {
                        hideProgress();
                        if (myPostsBean == null) {
                            showSearchingTitle(keywords);
                            return;
                        }

									if (searchHeadText != null) {

										// postTotal is stored before branching, so
										// updateEmptyState sees it even when this response is only
										// the follow-up to a manga search.
										postTotal = myPostsBean.getTotal();

										if (searchType == 1) {
											if (topicAdapter != null) {
												HotTopicEntity entity = new HotTopicEntity(myPostsBean);

												if (entity != null) {

													if (entity.getResult() != null
															&& entity.getResult()
																	.size() > 0) {
														// Type 0 replaces the posts and type 1 appends a
														// page. A page with items sets the footer to no-more
														// with a null tag, and an empty page sets error with
														// tag 0.
														if(type==0){
                                                            topicAdapter.setData(entity.getResult());
                                                        }else{
                                                            topicAdapter.addData(entity.getResult());
                                                        }

														if (contentFootView != null) {
															contentFootView
                                                                    .showNoMore();
															contentFootView
                                                                    .setTag(null);
														}
													} else {
														if (contentFootView != null) {
															contentFootView
                                                                    .showError();
															contentFootView
                                                                    .setTag(0);
														}
													}
												}

											}
										} else {
											// For the manga types this response only sets the
											// header text and total, and updateEmptyState gets
											// postTotal as the total.
											showSearchingTitle(keywords);

											if (mangaAdapter != null) {
												updateEmptyState(postTotal,
														searchType);
											}

										}

									} else {
										updateEmptyState(0, searchType);
									}
									// When searchType is 1 this starts the manga request, so every
									// post load, including load-more pages, ends with one manga
									// search. For the manga types it only updates the footer.
									updateFootState(searchType);

								}

					@Override
					public void onCustomException(String errorCode,
							String errorMessage) {

						ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                        if (contentFootView != null) {
                            contentFootView.showIdle();
                            contentFootView.setTag(1);
                        }
                        showSearchingTitle(keywords);
                        updateEmptyState(0, searchType);
                        updateFootState(searchType);
                        hideProgress();
                    }

					@Override
					public void onFailure(HttpException e) {
                        if (contentFootView != null) {
                            contentFootView.showIdle();
                            contentFootView.setTag(1);
                        }
                        if(e!=null)
                        ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        showSearchingTitle(keywords);
                        updateEmptyState(0, searchType);
                        updateFootState(searchType);
                        hideProgress();
                    }

					@Override
					public void onOver() {
						// If the field was emptied while the request was running, the screen goes
						// back to home instead of showing stale results.
						if (searchInput != null
								&& searchInput.getText().length() <= 0) {
							showSearchHome();
						}
					}

				});
	}

	/**
	 * 显示发帖结果标题
	 * 
	 * @param title
	 *            关键词
	 */
	private void showSearchingTitle(String title) {

		// 设置为可见
		if (searchHeadText.getVisibility() == View.GONE
				|| searchHeadLayout.getVisibility() == View.GONE) {

			searchHeadLayout.setVisibility(View.VISIBLE);
			searchHeadText.setVisibility(View.VISIBLE);

		}
		// Titles longer than 6 characters are cut to their first 4 plus "...". For example, an
		// 8-character keyword shows as its first 4 characters followed by "...", while a
		// 6-character keyword is kept whole. The count shown is postTotal.
		if (!StringUtils.isEmptyString(title)) {

			// 处理过长的标题
			if (title.length() > 6) {
				title = title.substring(0, 4) + "...";
				searchHeadText.setText(getString(R.string.str_search_ing)
						+ title + getString(R.string.str_search_circle_and_post)
						+ postTotal
						+ getString(R.string.str_search_result_ge));
			} else {
				searchHeadText.setText(getString(R.string.str_search_ing)
                        + title + getString(R.string.str_search_circle_and_post)
						+ postTotal
						+ getString(R.string.str_search_result_ge));
			}

		}

	}

	/**
	 * 搜索动态，漫画
	 * 
	 * @param title
	 *            关键词
	 */
	public void searchManga(final String title, final int start,
			final int pageSize, final boolean isShowProgress) {

		// contentFootView is null outside mode 0, so this method does nothing in the member modes.
		if (contentFootView == null) {
			return;
		}

		searchingList.setVisibility(View.GONE);

		contentFootView.showLoading();
		// A page size of 20 is the only signal for a first page. It hides the footer, and on
		// success it replaces the data instead of filtering and appending.
		if (pageSize == 20) {
			contentFootView.setVisibility(View.GONE);
		} else {
			contentFootView.setVisibility(View.VISIBLE);
		}

		ApiRequests.searchMangaList(title, start, pageSize, new MHRCallbackListener<GetSearchMangaBean>() {

			int tempLimit = 0;

			@Override
			public void onPreExecute() {
				if (start <= 0&&isShowProgress) {
					showProgress();
				}
			}

			@Override
			public void onSuccess(GetSearchMangaBean getSearchMangaBean) {
                hideProgress();
                if (getSearchMangaBean == null) {
                    updateMangaSearchTitle(title);
                    return;
                }

									if (searchHeadText != null) {

										// mangaTotal is recorded from every response, including
										// load-more pages.
										mangaTotal = getSearchMangaBean.getTotal();

										if (searchType == 0
												|| searchType == 2) {
											if (mangaAdapter != null) {
                                                GetSearchMangaEntity entity = new GetSearchMangaEntity(
																getSearchMangaBean);
												List<SearchMangaEntity> temp = new ArrayList<SearchMangaEntity>();

												if (entity != null) {

													if (entity.getResult()
															.size() > 0) {

														if (pageSize == 20) {

                                                            mangaAdapter.setData(entity.getResult());

                                                            if (contentFootView != null) {
                                                                contentFootView.showNoMore();
                                                                contentFootView.setTag(null);
                                                            }

                                                        } else {

                                                            // Load-more responses start from offset 0, so they
                                                            // repeat earlier items. Only ids not already in the
                                                            // adapter or addedMangaMap are appended, and none
                                                            // new sets the footer to error with tag 0.
                                                            temp = filterNewManga(entity
                                                                    .getResult());
                                                            if (temp!=null&&temp.size() > 0) {

                                                                mangaAdapter.addData(temp);

                                                                if (contentFootView != null) {
                                                                    contentFootView.showNoMore();
                                                                    contentFootView.setTag(null);
                                                                }

                                                            } else {

                                                                if (contentFootView != null) {
                                                                    contentFootView.showError();
                                                                    contentFootView.setTag(0);
                                                                }

                                                            }

                                                        }
                                                    } else {
                                                        if (contentFootView != null) {
                                                            tempLimit = 20;
                                                            contentFootView.showError();
                                                            contentFootView.setTag(0);
                                                        }

                                                    }
                                                }

											}

										} else {
											// This path runs when the manga request follows a post
											// search (searchType 1). It sets the header to the
											// manga count and checks the empty state against
											// mangaTotal.
											updateMangaSearchTitle(title);
											if (topicAdapter != null) {
												updateEmptyState(mangaTotal, searchType);
											}
										}

									} else {
										updateEmptyState(0, searchType);

									}

									// For searchType 0 and 2 this starts the post request that
									// completes the search.
									updateFootStateAfterSearch(searchType);

                                }

					@Override
					public void onCustomException(String errorCode, String errorMessage) {

						ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);

                        // On a server error or a failure the footer goes idle with tag 1. The
                        // totals are not reset, so updateEmptyState uses whatever the other
                        // request last stored.
                        if (contentFootView != null) {
                            contentFootView.showIdle();
                            contentFootView.setTag(1);
                        }
                        updateMangaSearchTitle(title);
                        updateEmptyState(0, searchType);
                        updateFootStateAfterSearch(searchType);
                        hideProgress();
                    }

					@Override
					public void onFailure(HttpException e) {

                        if (contentFootView != null) {
                            contentFootView.showIdle();
                            contentFootView.setTag(1);
                        }
                        if(e!=null)
                        ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),ToastUtils.ToastPersonType.FAILURE);
                        updateMangaSearchTitle(title);
                        updateEmptyState(0, searchType);
                        updateFootStateAfterSearch(searchType);
                        hideProgress();
                    }

					@Override
					public void onOver() {

						// Same guard as in loadSearchResults: an input emptied during the request
						// sends the screen back home.
						if (searchInput != null
								&& searchInput.getText().length() <= 0) {
							showSearchHome();
						}
					}

				});

	}

	/**
	 * 显示漫画结果标题
	 */
	private void updateMangaSearchTitle(String title) {

		// 设置为可见
		if (searchHeadText.getVisibility() == View.GONE
				|| searchHeadLayout.getVisibility() == View.GONE) {

			searchHeadLayout.setVisibility(View.VISIBLE);
			searchHeadText.setVisibility(View.VISIBLE);

		}
		// Same truncation as showSearchingTitle, for example more than 6 characters become the
		// first 4 plus "...", but the manga phrasing and mangaTotal are used.
		if (!StringUtils.isEmptyString(title)) {
			// 处理过长的标题
			if (title.length() > 6) {
				title = title.substring(0, 4) + "...";
				searchHeadText.setText(getString(R.string.str_search_ing)
						+ title + getString(R.string.str_search_manga)
						+ mangaTotal
						+ getString(R.string.str_book_number));
			} else {
				searchHeadText.setText(getString(R.string.str_search_ing)
                        + title + getString(R.string.str_search_manga) + mangaTotal
                        + getString(R.string.str_book_number));
			}

		}
	}
	
	
	/**
	 * 获取关键词匹配漫画
	 * @param keywords
	 */
	public void searchKeywordMatch(final String keywords){
		
		// Each non-null response installs a fresh KeywordSearchAdapter on searchingList and hides
		// the home prompts, history and hot keywords.
		ApiRequests.getKeywordMatch(keywords, new MHRCallbackListener<GetKeywordMatchBean>() {

			@Override
			public void onSuccess(GetKeywordMatchBean getKeywordMatchBean) {

				if (getKeywordMatchBean == null) {
					return;
				}
				
				promptText.setVisibility(View.GONE);
				promptLayout.setVisibility(View.GONE);
                hideAdView();

				hotKeyLayout.setVisibility(View.GONE);
				historyLayout.setVisibility(View.GONE);
				GetKeywordMatchEntity entity=new GetKeywordMatchEntity(getKeywordMatchBean,keywords);
				keywordAdapter=new KeywordSearchAdapter();
				searchingList.setAdapter(keywordAdapter);
				if(keywordAdapter!=null){
					
					keywordAdapter.clearDataSilently();
					
					// With matches the suggestion list replaces the results. With none,
					// contentList is shown again as it was, possibly empty.
					if(!StringUtils.isEmptyList(entity.getItems())){
						
						emptyImage.setVisibility(View.GONE);
						searchingList.setVisibility(View.VISIBLE);
						contentList.setVisibility(View.GONE);
						
						keywordAdapter.addData(entity.getItems());
					
					}else{
						searchingList.setVisibility(View.GONE);
						contentList.setVisibility(View.VISIBLE);
						
					}
					
				}
					
			}

			@Override
			public void onCustomException(String errorCode, String errorMessage) {

				ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);

			}

			@Override
			public void onFailure(HttpException e) {

				if(e!=null)
				ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onOver() {

				// Returns to home if the field is empty by the time the request ends.
				if (searchInput != null
						&& searchInput.getText().length() <= 0) {
					showSearchHome();
				}
			
			}
			
		});
		
	}

	/**
	 * 关注用户加载
	 * 
	 * @param keywords
	 * @param start
	 * @param pageSize
	 */
	private void loadFollowing(String keywords, final int start,
			final int pageSize) {

		// The footer's loading state works as an in-flight lock. Calls made while a member request
		// is running, such as fast keystrokes or scroll loads, are dropped until the footer leaves
		// loading.
		if (searchingFootView == null || searchingFootView.isLoading()) {
			return;
		}
		
		searchingFootView.showLoading();
		
		ApiRequests.getFollowing(keywords, start, pageSize,
				new MHRCallbackListener<GetFollowingBean>() {
					@Override
					public void onSuccess(GetFollowingBean bean) {
						if (bean == null) {
							return;
						}

						contentList.setVisibility(View.GONE);
						searchingList.setVisibility(View.VISIBLE);
						GetFollowingEntity entity = new GetFollowingEntity(bean);
						if (!StringUtils.isEmptyList(entity.getFollowingEntities())) {
							// Offset 0 or below replaces the members and a later offset appends. A
							// response with members sets the footer to no-more, an empty one sets
							// it to error.
							if (start <= 0) {
								memberAdapter.setData(entity.getFollowingEntities());
							} else {
								memberAdapter.addData(entity.getFollowingEntities());
							}
							searchingFootView.showNoMore();
						} else {
							searchingFootView.showError();
						}

					}

					@Override
					public void onCustomException(String errorCode, String errorMessage) {
						
						searchingFootView.showIdle();

					}

					@Override
					public void onFailure(HttpException e) {

						searchingFootView.showIdle();

					}

				});

	}

	/**
	 * 搜索关注用户
	 * 
	 * @param keywords
	 * @param start
	 * @param pageSize
	 */
	private void searchFollowing(String keywords, final int start,
			final int pageSize) {

		// Same flow as loadFollowing but through ApiRequests.getFollowers, and used for fromMode
		// 1. Errors only set the footer to idle, with no toast.
		if (searchingFootView == null || searchingFootView.isLoading()) {
			return;
		}
		
		searchingFootView.showLoading();

		ApiRequests.getFollowers(keywords, start, pageSize,
				new MHRCallbackListener<GetFollowingBean>() {
					@Override
					public void onSuccess(GetFollowingBean bean) {
						if (bean == null) {
							return;
						}

						contentList.setVisibility(View.GONE);
						searchingList.setVisibility(View.VISIBLE);
						GetFollowingEntity entity = new GetFollowingEntity(bean);
						if (!StringUtils.isEmptyList(entity
								.getFollowingEntities())) {
							if (start <= 0) {
								memberAdapter
										.setData(entity.getFollowingEntities());
							} else {
								memberAdapter
										.addData(entity.getFollowingEntities());
							}
							searchingFootView.showNoMore();
						} else {
							searchingFootView.showError();
						}

					}

					@Override
					public void onCustomException(String resultCode,
							String resultMsg) {
						searchingFootView.showIdle();

					}

					@Override
					public void onFailure(HttpException e) {
						searchingFootView.showIdle();

					}

				});

	}

	/**
	 * 漫画社，关注圈子好友搜索加载
	 * 
	 * @param clubId
	 * @param keywords
	 * @param start
	 * @param pageSize
	 */
	private void loadFollowers(String clubId, String keywords, final int start,
			final int pageSize) {

		// Searches users of the given club for fromMode 3. It uses the same loading-state lock as
		// the other member requests, and also shows a toast on errors.
		if (searchingFootView == null || searchingFootView.isLoading()) {
			return;
		}
		
		searchingFootView.showLoading();

		ApiRequests.searchClubUser(clubId, keywords, start, pageSize,
				new MHRCallbackListener<GetFollowersBean>() {
					@Override
					public void onSuccess(GetFollowersBean bean) {

						contentList.setVisibility(View.GONE);
						searchingList.setVisibility(View.VISIBLE);

						// The response bean is wrapped without a null check, unlike the two other
						// member loaders.
						GetFollowersEntity entity = new GetFollowersEntity(bean);
						if (!StringUtils.isEmptyList(entity
								.getMemberEntityList())) {
							if (start <= 0) {
								memberAdapter
										.setData(entity.getMemberEntityList());
							} else {
								memberAdapter
										.addData(entity.getMemberEntityList());
							}
							searchingFootView.showNoMore();
						} else {
							searchingFootView.showError();
						}
					}

					@Override
					public void onCustomException(String errorCode, String errorMessage) {
						ToastUtils.show(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
						searchingFootView.showIdle();
					}

					@Override
					public void onFailure(HttpException e) {

						searchingFootView.showIdle();
						if(e!=null)
						ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()),	ToastUtils.ToastPersonType.FAILURE);
					}

				});

	}

    /**
     * 过滤已经添加过的漫画
     * @param list
     * @return
     */
    private List<SearchMangaEntity> filterNewManga(List<SearchMangaEntity> list) {
        // Returns null only when mangaAdapter is null. Otherwise it returns, in order, each item
        // whose id is neither in the adapter's current data nor already in addedMangaMap, and
        // records every returned item in that map.
        List<SearchMangaEntity> result = new ArrayList<>();
        if (null != mangaAdapter) {
            List<SearchMangaEntity> oldList = mangaAdapter.getData();
            for (SearchMangaEntity manga : list) {
                int newMangaId = manga.getMangaId();
                boolean exist = false;
                for (SearchMangaEntity oldManga : oldList) {
                    if (newMangaId == oldManga.getMangaId()) {
                        exist = true;
                        break;
                    }
                }
                // The map key is the id plus a double-quote character. For example, id 123 is
                // stored as 123".
                String mangaId = newMangaId + "\"";
                if (!exist && addedMangaMap.get(mangaId) == null) {
                    addedMangaMap.put(mangaId, manga);
                    result.add(manga);
                }
            }
        } else {
            return null;
        }
        return result;
    }

	/**
	 * 更新空结果提示图
	 * 
	 * @param total
	 */
	private void updateEmptyState(int total, int searchType) {

		// The all-empty check reads the shared totals rather than the total argument. Both are 0
		// before their request reports, so a search counts as empty only when neither manga nor
		// posts reported any results.
		if (mangaTotal == 0 && postTotal == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			contentList.setVisibility(View.GONE);

			if (headView != null && headView.getVisibility() != View.GONE) {
				headView.setPadding(0,
						headView.getHeight() * (-1),
						0, 0);
				headView.setVisibility(View.GONE);
			}
            if (contentFootView != null) {
                contentFootView.setVisibility(View.GONE);
            }

		} else {
			contentList.setVisibility(View.VISIBLE);
			// When results exist, the empty image and footer follow the current adapter's row
			// count for this search type. The header is then decided by total.
			if (searchType == 1) {
				if (topicAdapter != null) {
					if (topicAdapter.getCount() > 0) {
						emptyImage.setVisibility(View.GONE);
                    if (contentFootView != null) {
                        contentFootView.setVisibility(View.VISIBLE);
                    }
					} else {
						emptyImage.setVisibility(View.VISIBLE);
					if (contentFootView != null) {
						contentFootView.setVisibility(View.GONE);
					}
					}
				}

			} else if (searchType == 2) {
					if (mangaAdapter != null) {
						if (mangaAdapter.getCount() > 0) {
							emptyImage.setVisibility(View.GONE);
					   if (contentFootView != null) {
                            contentFootView.setVisibility(View.VISIBLE);
                       }
						} else {
							emptyImage.setVisibility(View.VISIBLE);
							if (contentFootView != null) {
                            contentFootView.setVisibility(View.GONE);
						}
						}
					}
					// Picker mode (searchType 2) forces the total to 0, so the summary header,
					// which opens SearchResultActivity, stays hidden.
					total = 0;
				
			} else {
				
				if (mangaAdapter != null) {
					if (mangaAdapter.getCount() > 0) {
						emptyImage.setVisibility(View.GONE);
						if (contentFootView != null) {
                            contentFootView.setVisibility(View.VISIBLE);
                        }
					} else {
						emptyImage.setVisibility(View.VISIBLE);
						if (contentFootView != null) {
                            contentFootView.setVisibility(View.GONE);
                        }
					}
				}

			}

			if (total <= 0) {
				// The header collapses only if it has already been measured, because a height of 0
				// would give no negative padding.
				if (headView != null && headView.getVisibility() != View.GONE&&headView.getHeight()>0) {
					headView.setPadding(0,
                            headView.getHeight() * (-1),
                            0, 0);
					headView.setVisibility(View.GONE);
				}
			} else {
				if (headView != null) {
					headView.setPadding(0, 0, 0, 0);
					headView.setVisibility(View.VISIBLE);
					
				}
			}

		}

	}

	/**
	 * 控制列表头点击事件和显隐
	 * 
	 * @param tag 0：不能点击，1：可点击
	 */
	private ImageView searchHeadImage;

	/**
	 * Tag 0 hides the header's arrow image and removes its click handler. Any other value shows
	 * the image and attaches a new dispatcher.
	 */
	private void updateHeadClickable(int tag) {
		if (tag == 0) {
			searchHeadImage.setVisibility(View.GONE);
			searchHeadLayout.setOnClickListener(null);
		} else {
			searchHeadImage.setVisibility(View.VISIBLE);
			searchHeadLayout.setOnClickListener(createClickListener());
		}
	}

	/**
	 * 更新底部加载条显隐状态
	 * 
	 * @param type
	 *            1：再搜索漫画，其余：只更新加载条
	 */
	private void updateFootState(int type) {
		// Type 1 means posts were searched first, so the manga search follows from offset 0 with
		// the current pageLimit and no progress dialog. Otherwise the footer state is restored
		// from its tag, or, with no tag, the footer is hidden when loading, in error or idle.
		if (type == 1) {
			searchManga(StringUtils.toStringOrEmpty(searchInput.getText().toString()), 0, pageLimit, false);
		} else {
			if (contentFootView != null) {
				if (contentFootView.getTag() != null) {
					if ((int) contentFootView.getTag() == 0) {
						contentFootView.showError();
					} else {
						contentFootView.showIdle();
					}
				} else {
					if (contentFootView.isLoading() || contentFootView.isError()
							|| contentFootView.isIdle()) {
						contentFootView.setVisibility(View.GONE);
					} else {
						contentFootView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	/**
	 * 漫画搜索后更新底部加载条；搜索类型为 0 或 2 时再搜索发帖
	 * 
	 * @param type
	 */
	private void updateFootStateAfterSearch(int type) {

		// For the manga types the post search follows with type 0, offset 0 and page size 0.
		// loadSearchResults then calls updateFootState with the same type, which only updates the
		// footer, so the chain ends after one round.
		if (type == 0 || type == 2) {
			loadSearchResults(0, StringUtils.toStringOrEmpty(searchInput.getText().toString()), 0, 0, false);
		} else {
			if (contentFootView != null) {
				if (contentFootView.getTag() != null) {
					if ((int) contentFootView.getTag() == 0) {
						contentFootView.showError();
					} else {
						contentFootView.showIdle();
					}
				} else {
					if (contentFootView.isLoading() || contentFootView.isError()
							|| contentFootView.isIdle()) {
						contentFootView.setVisibility(View.GONE);
					} else {
						contentFootView.setVisibility(View.VISIBLE);
					}
				}
			}

		}

	}

	// ==============================================================================================
	// 发帖列表Adapter的Listener
	// ==============================================================================================
	private class TopicItemListener implements TopicAdapter.TopicActionListener {

		@Override
		public void onLikeClick(TopicEntity entity, RelativeLayout likeLayout) {
			// The layout is disabled before the request to block repeat taps, and the request's
			// callbacks enable it again. Like and unlike record the same tracking event.
			likeLayout.setEnabled(false);
			likeTopic(entity, entity.getId(), likeLayout);
            EventTracker.trackSearchTopicLike(SearchActivity.this);
		}

		@Override
		public void onUnlikeClick(TopicEntity entity, RelativeLayout likeLayout) {
			likeLayout.setEnabled(false);
			unlikeTopic(entity, entity.getId(), likeLayout);
            EventTracker.trackSearchTopicLike(SearchActivity.this);
		}

		@Override
		public void onCommentClick(TopicEntity entity) {
			if (entity == null) {
				return;
			}

            Intent intent = new Intent(SearchActivity.this, TopicDetailActivity.class);
            // The comment action opens the detail page with type 2, not the entity's own type used
            // when a row is tapped. The value 3 for "topicDetailDelPost" matches the row-tap path.
            intent.putExtra("topicDetailAtyType", 2);
            intent.putExtra("topicDetailAtyId", StringUtils.toStringOrEmpty(entity.getId()));
            intent.putExtra("topicDetailDelPost", 3);
            startActivity(intent);
            EventTracker.trackSearchTopicComment(SearchActivity.this);
        }

        @Override
        public void onDeleteClick(TopicEntity entity, int position) {

        }
    }
}
