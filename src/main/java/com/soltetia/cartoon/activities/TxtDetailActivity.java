/*
 * Drives one novel's detail screen. initData builds three pages behind a ViewPager, keeps the tabs
 * in step with taps and swipes, reads the shelf state from the local store and asks for the
 * detail. When the detail arrives, it is cached and copied into a GetTxtDetailEntity. It is then
 * bound to the header, intro and comment page, and used to start the catalogue and recommendation
 * requests, whose callbacks fill the catalogue and intro pages. The detail field is the state
 * these steps share. The read button picks a chapter from reading history or from that catalogue.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.TxtDetailPagerAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetTxtDetailBean;
import com.soltetia.cartoon.bean.GetTxtSectionBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.bean.TxtCollectInfoBean;
import com.soltetia.cartoon.bean.TxtRecommendBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.TxtDIntroDescriptor;
import com.soltetia.cartoon.common.view.TxtDIntroView;
import com.soltetia.cartoon.common.view.TxtDSectionView;
import com.soltetia.cartoon.common.view.TxtDetailCommentView;
import com.soltetia.cartoon.common.view.TxtDetailDescriptor;
import com.soltetia.cartoon.common.view.TxtReadDescriptor;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.GetTxtDetailEntity;
import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.BookHistoryStore;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.soltetia.cartoon.module.txtread.TxtChapterPayManager;

import java.util.ArrayList;

/**
 * A novel's detail: the header (cover, name, author, collect, read) over three pages, the intro
 * (TxtDIntroView), the catalogue (TxtDSectionView) and the comments (TxtDetailCommentView), from
 * book/getDetail, book/getSections and book/recommend. Extra: bookId.
 */
public class TxtDetailActivity extends BaseActivity {
    /**
     * Stays -1 when the intent has no bookId extra, and is passed unchanged to every request and
     * store lookup.
     */
    private int bookId = -1;
    /**
     * Null until book/getDetail succeeds. loadSections, toggleCollect and read all check it before
     * use.
     */
    private GetTxtDetailEntity detail;
    /**
     * Starts at 0 and changes only through updateCommentCount.
     */
    private int commentCount;

    private TextView titleView;
    private SimpleDraweeView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView collectView;
    private TextView readView;
    /**
     * Order is intro, catalogue, comments, matching the pager's page indices. updateCommentCount
     * writes to index 2.
     */
    private TextView[] tabViews;
    private ViewPager viewPager;
    private TxtDetailPagerAdapter pagerAdapter;
    private TxtDIntroView introView;
    private TxtDSectionView sectionView;
    private TxtDetailCommentView commentView;

    public static void start(Context context, int bookId) {
        Intent intent = new Intent(context, TxtDetailActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void launch(Context context, int bookId) {
        start(context, bookId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bookId = getIntent().getIntExtra("bookId", -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_txt_detail;
    }

    /**
     * selectTab(0) runs by hand because the page-change listener is added later, in initListeners,
     * and no page selection is reported for the first page. The collect label comes from the local
     * store, so it shows before any network reply.
     */
    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        coverView = (SimpleDraweeView) findViewById(R.id.iv_cover);
        nameView = (TextView) findViewById(R.id.tv_name);
        authorView = (TextView) findViewById(R.id.tv_author);
        collectView = (TextView) findViewById(R.id.tv_collect);
        readView = (TextView) findViewById(R.id.tv_read);
        tabViews = new TextView[]{(TextView) findViewById(R.id.tv_tab_intro), (TextView) findViewById(R.id.tv_tab_section),
                (TextView) findViewById(R.id.tv_tab_comment)};
        viewPager = (ViewPager) findViewById(R.id.vp_detail);

        introView = new TxtDIntroView(this);
        sectionView = new TxtDSectionView(this);
        commentView = new TxtDetailCommentView(this);
        pagerAdapter = new TxtDetailPagerAdapter();
        // The order added here fixes which tab index opens which page.
        ArrayList<View> views = new ArrayList<>();
        views.add(introView);
        views.add(sectionView);
        views.add(commentView);
        pagerAdapter.setViews(views);
        viewPager.setAdapter(pagerAdapter);
        selectTab(0);
        updateCollectView();
        loadDetail();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < tabViews.length; i++) {
            // A final copy of the loop index, so each listener keeps its own page number.
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // Keeps the highlighted tab right when the user swipes instead of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        readView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read();
            }
        });
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            // The selected tab gets color_main and the others color_front2.
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.color_main : R.color.color_front2));
        }
    }

    /** book/getDetail, then the catalogue and the recommendations. */
    private void loadDetail() {
        ApiRequests.getBookDetail(bookId, new MHRCallbackListener<GetTxtDetailBean>() {
            @Override
            public void onSuccess(GetTxtDetailBean result) {
                // Ignores a null body, and drops the reply if the activity is already closing, so
                // views are not touched after finish.
                if (result == null || isFinishing()) {
                    return;
                }
                // The cache key is the tag followed by the id, so bookId 42 is stored under the
                // tag with "42" appended.
                AppSettings.putCache(result, AppConfig.ActivityTags.txtDetailActivityMangaDetail + bookId);
                detail = new GetTxtDetailEntity();
                copyDetail(result, detail);
                // Both follow-up requests start only after detail exists, because loadSections
                // writes the catalogue into it.
                loadSections();
                loadRecommends();
                // Binding happens in the same callback, right after the two follow-up requests are
                // started.
                bindDetail();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onFailure(HttpException e) {
                toastRes(R.string.str_apperr);
            }
        });
    }

    /**
     * Copies the listed fields one by one. Book words and the promotion list are not copied here,
     * because loadSections sets them later.
     */
    private static void copyDetail(GetTxtDetailBean from, GetTxtDetailEntity to) {
        to.setBookId(from.getBookId());
        to.setBookName(from.getBookName());
        to.setBookCoverimageUrl(from.getBookCoverimageUrl());
        to.setBookAuthor(from.getBookAuthor());
        to.setBookIntro(from.getBookIntro());
        to.setBookGrade(from.getBookGrade());
        to.setBookIsOver(from.getBookIsOver());
        to.setIsShowFighting(from.getIsShowFighting());
        to.setBookFightingCapacity(from.getBookFightingCapacity());
        to.setBookNewestTime(from.getBookNewestTime());
        to.setBookNewestContent(from.getBookNewestContent());
        to.setIsMustPay(from.getIsMustPay());
        to.setHasClub(from.getHasClub());
        to.setClubId(from.getClubId());
        to.setBookHideReason(from.getBookHideReason());
        to.setBookRoles(from.getBookRoles());
    }

    private void bindDetail() {
        titleView.setText(StringUtils.toStringOrEmpty(detail.getBookName()));
        nameView.setText(StringUtils.toStringOrEmpty(detail.getBookName()));
        authorView.setText(StringUtils.toStringOrEmpty(detail.getBookAuthor()));
        coverView.setImageURI(StringUtils.toStringOrEmpty(detail.getBookCoverimageUrl()));

        // Each page's descriptor is read, changed, set back and then the page is asked to redraw.
        TxtDIntroDescriptor introDescriptor = introView.getDescriptor();
        introDescriptor.setBookDetail(detail);
        introView.setDescriptor(introDescriptor);
        introView.updateView();

        // The comment page needs the book id and the club flag and id before initData.
        TxtDetailDescriptor commentDescriptor = commentView.getDescriptor();
        commentDescriptor.setBookId(bookId);
        commentDescriptor.setHasClub(detail.getHasClub());
        commentDescriptor.setClubId(detail.getClubId());
        commentView.setDescriptor(commentDescriptor);
        commentView.initData();
    }

    private void loadSections() {
        ApiRequests.getBookSections(bookId, new MHRCallbackListener<GetTxtSectionBean>() {
            @Override
            public void onSuccess(GetTxtSectionBean result) {
                // Also returns if detail is missing, since the catalogue is stored on it.
                if (result == null || detail == null || isFinishing()) {
                    return;
                }
                detail.setBookWords(result.getBookWords());
                detail.setPromotionList(result.getPromotionList());
                // Keeps the catalogue in server order. read() reverses its copy only when this
                // flag is true.
                detail.setBookWordFirstReverse(false);
                // Records which chapters of this book are already paid for.
                TxtChapterPayManager.setBookPurchasedMap(result.getPayedList(), bookId);
                TxtReadDescriptor descriptor = sectionView.getDescriptor();
                descriptor.setBookId(bookId);
                descriptor.setDetail(detail);
                sectionView.setDescriptor(descriptor);
                sectionView.refresh();
            }

            // Errors leave the catalogue page empty without a message. The recommendation request
            // below does the same.
            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    private void loadRecommends() {
        ApiRequests.getBookRecommend(bookId, 0, new MHRCallbackListener<ArrayList<TxtRecommendBean>>() {
            @Override
            public void onSuccess(ArrayList<TxtRecommendBean> result) {
                // Recommendations go into the same intro descriptor that bindDetail filled, and
                // the page redraws again.
                if (result == null || isFinishing()) {
                    return;
                }
                TxtDIntroDescriptor descriptor = introView.getDescriptor();
                descriptor.setRecommendList(result);
                introView.setDescriptor(descriptor);
                introView.updateView();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    private void updateCollectView() {
        // Shelf state is keyed by the anonymous user id and the book id, so it works without
        // login.
        boolean collected = CollectBookStore.isCollected(UserSession.getAnonUserId(), bookId);
        collectView.setText(collected ? R.string.str_txt_d_collected : R.string.str_txt_d_collect);
        collectView.setSelected(collected);
    }

    /** Adds the novel to the shelf, or takes it off. */
    private void toggleCollect() {
        // Collected books are only flagged false in the store. New ones are saved with a name,
        // hide reason and timestamp.
        if (CollectBookStore.isCollected(UserSession.getAnonUserId(), bookId)) {
            CollectBookStore.updateCollectState(UserSession.getAnonUserId(), bookId, false);
        } else {
            TxtCollectInfoBean data = new TxtCollectInfoBean();
            data.setBookId(bookId);
            // A tap before the detail loads saves empty strings for the name and hide reason.
            data.setBookName(detail == null ? "" : StringUtils.toStringOrEmpty(detail.getBookName()));
            data.setBookHideReason(detail == null ? "" : StringUtils.toStringOrEmpty(detail.getBookHideReason()));
            data.setLastUpdateTimestamp(String.valueOf(SyncManager.currentTimestamp()));
            CollectBookStore.save(UserSession.getAnonUserId(), data);
        }
        // Refreshes the label and selected state from the store after either branch.
        updateCollectView();
    }

    /** Opens the reader at the chapter left (the reader finds the page left in it), else at the first chapter of the catalogue, or lets the server choose. */
    private void read() {
        // Stays 0 when there is no history and no chapter in the catalogue, and the reader
        // receives that 0.
        long sectionId = 0;
        TxtReadhistoryInfoEntity history = BookHistoryStore.getTxtReadhistoryInfo(UserSession.getAnonUserId(), bookId);
        // History wins over the catalogue whenever it holds a positive section id.
        if (history != null && history.getSectionId() > 0) {
            sectionId = history.getSectionId();
        } else if (detail != null && !StringUtils.isEmptyList(detail.getBookWords())) {
            // The catalogue holds the volumes' title rows (no chapter id) among the chapters.
            ArrayList<TxtBookWordBean> words = new ArrayList<>(detail.getBookWords());
            // The reversal works on a copy, so the shared catalogue order is untouched.
            if (detail.isBookWordFirstReverse()) {
                java.util.Collections.reverse(words);
            }
            // Takes the first row with a positive id, skipping the volume rows. For example, rows
            // with ids 0, 101 and 102 give 101.
            for (TxtBookWordBean word : words) {
                if (word.getSectionId() > 0) {
                    sectionId = word.getSectionId();
                    break;
                }
            }
        }
        Intent intent = new Intent(this, TxtReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookSectionId", sectionId);
        startActivity(intent);
    }

    /** The comment page posted (1) or deleted (-1) a comment. */
    public void updateCommentCount(int change) {
        // Never goes below zero. For example, 0 with -1 gives max(0, -1) = 0, and 2 with +1 gives
        // 3.
        commentCount = Math.max(0, commentCount + change);
        // With a count of 3 the tab reads its label followed by "(3)". A count of 0 shows the bare
        // label.
        tabViews[2].setText(getString(R.string.str_txt_d_tab_comment) + (commentCount > 0 ? "(" + commentCount + ")" : ""));
    }
}
