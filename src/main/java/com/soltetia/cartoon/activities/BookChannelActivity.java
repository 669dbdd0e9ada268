/*
 * Shows one channel's manga list under a header with a cover image and description, loading pages
 * of ten as the user scrolls or taps the footer. initData builds the header and footer, reads the
 * channel id and title from the intent, and requests the first page while a full-screen progress
 * overlay is shown. loadChannelMangas is the only loading path, and the footer's loading and error
 * states gate it. The first successful page hides the overlay and fills the header, while a failed
 * first page switches to a retry view. Later pages are appended to the adapter, and an empty page
 * puts the footer in its no-more state.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.BookListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBookListDetailBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootDescriptor;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BookChannelActivity extends BaseActivity {

    /**
     * Full-screen overlay holding the progress and no-data views. It is hidden once the first page
     * succeeds.
     */
    private View loadDataLayout;
    private View progressLayout;
    private View noDataLayout;
    private View errorRefreshView;
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private RecycledImageView coverImage;
    private TextView contentView;
    private FootView footView;
    private BookListAdapter adapter;
    /**
     * 图片加载对象
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Stays -1 when the intent has no "id" extra, and is passed unchanged to every request.
     */
    private int channelId=-1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_channel;
    }

    @Override
    protected void initData() {
        //初始化页面控件
        loadDataLayout = findViewById(R.id.ll_load_data);
        progressLayout = findViewById(R.id.ll_progress);
        noDataLayout = findViewById(R.id.ll_no_data);
        errorRefreshView = findViewById(R.id.iv_error_refresh);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        // Added below as a list header, which shifts every item position in the list by one.
        View headView = LayoutInflater.from(BookChannelActivity.this).inflate(R.layout.view_channel_headview, null);
        coverImage = (RecycledImageView) headView.findViewById(R.id.iv_conver);
        contentView = (TextView) headView.findViewById(R.id.tv_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = ManhuarenApplication.getMinScreenSide();
        // Keeps a 1080:470 ratio on the screen's shorter side. For example, 1080 gives 470 px, and
        // 720 gives 720 * 470 / 1080 = 313 after integer division.
        layoutParams.height = ManhuarenApplication.getMinScreenSide() * 470 / 1080;
        coverImage.setLayoutParams(layoutParams);
        footView = new FootView(BookChannelActivity.this);
        FootDescriptor descriptor = footView.getDescriptor();
        descriptor.setNoMoreText("我是底线");
        footView.setDescriptor(descriptor);
        // Header and footer are added before setAdapter, which ListView requires for headers
        // before API 19.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        // unregisterRealNameReceiver creates the adapter on first use, so every caller shares this
        // one instance.
        listView.setAdapter(unregisterRealNameReceiver());

        Intent intent = getIntent();
        if (intent != null) {
            channelId = intent.getIntExtra("id", -1);
            String channelTitle =intent.getStringExtra("channelTitle");
            titleView.setText(StringUtils.toStringOrEmpty(channelTitle));
        }

        // Requests items from offset 0. initHttpTaskList then shows the overlay with progress and
        // hides the no-data view.
        loadChannelMangas(channelId,0,10);
        initHttpTaskList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the existing rows when the screen returns to the foreground.
        unregisterRealNameReceiver().notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(setTitleBarColor());

        // The page value supplied by the adapter is passed straight through as the start offset.
        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int page) {
                loadChannelMangas(channelId,page, 10);
            }
        });

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                // Only an idle footer loads more. The start offset is the current item count; for
                // example, with 20 items loaded it requests 20 to 29.
                if (footView.isIdle()) {
                    loadChannelMangas(channelId,unregisterRealNameReceiver().getCount(), 10);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header view. The footer's shifted position equals the
                // count, so it fails the range check.
                position = position - 1;
                if (position >= 0 && position < unregisterRealNameReceiver().getCount()) {
                    BookListMangaEntity dto = (BookListMangaEntity) unregisterRealNameReceiver().getItem(position);
                    Intent intent = new Intent(BookChannelActivity.this, DetailActivity.class);
                    intent.putExtra("mangaId", dto.getMangaId());
                    startActivity(intent);
                }
            }
        });
    }

    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.iv_left) {
                    finish();
                }
            }
        };
    }

    /**
     * 错误加载中图层显示
     */
    private void invokeIntentMethod() {
        // Shown when the first page fails. Tapping the refresh icon hides it, shows progress and
        // requests again from offset 0. Each call replaces the previous click listener.
        noDataLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                loadChannelMangas(channelId,0, 10);
            }
        });
    }

    /**
     * Shows the overlay with only its progress view visible.
     */
    private void initHttpTaskList() {
        loadDataLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole overlay, revealing the list.
     */
    private void registerRealNameReceiver() {
        loadDataLayout.setVisibility(View.GONE);
    }

    private BookListAdapter unregisterRealNameReceiver() {
        if (adapter == null) {
            adapter = new BookListAdapter();
        }
        return adapter;
    }

    /**
     * 加载漫画列表
     *
     * @param start 从0开始的当前位置
     * @param count 每次加载的数量
     */
    private void loadChannelMangas(final int channelId,final int start, final int count) {
        // A request starts only when the footer exists and is neither loading nor in error. Calls
        // made while a request is in flight are dropped. Every callback sets the footer back to
        // idle, which opens the gate again.
        if (footView != null && !footView.isLoading() && !footView.isError()) {
            footView.showLoading();

            ApiRequests.getBookListDetail(channelId,start, count, new MHRCallbackListener<GetBookListDetailBean>() {
                @Override
                public void onAsyncPreSuccess(GetBookListDetailBean dto) {
                    // Sets each returned manga's collect flag from MangaCollectStore for the
                    // anonymous user id. A null or empty response is left untouched.
                    if (dto == null || StringUtils.isEmptyList(dto.getMangas())) {
                        return;
                    }
                    for (GetBookListDetailBean.Manga manga : dto.getMangas()) {
                        manga.set_isCollect(MangaCollectStore.isCollected(UserSession.getAnonUserId(), manga.getMangaId()));
                    }
                }

                @Override
                public void onSuccess(GetBookListDetailBean dto, boolean isCached) {
                    // The overlay is hidden for the first page even when dto is null.
                    if (start == 0) {
                        registerRealNameReceiver();
                    }
                    if (footView != null) {
                        // Every success returns the footer to idle. An empty page then switches it
                        // to no-more.
                        footView.showIdle();
                    }
                    if (dto == null) {
                        return;
                    }

                    // The header's cover and text come only from the first page; later pages leave
                    // the header alone.
                    if (start == 0) {
                        imageLoader.displayImage(StringUtils.toStringOrEmpty(dto.getImageUrl()), coverImage, ImageOptions.defaultOptions());
                        contentView.setText(StringUtils.toStringOrEmpty(dto.getContent()));
                    }


                    if (!StringUtils.isEmptyList(dto.getMangas())) {
                        ArrayList<BookListMangaEntity> data = new ArrayList<>();
                        for (GetBookListDetailBean.Manga manga : dto.getMangas()) {
                            // Each manga is wrapped as a BookListMangaEntity and appended with
                            // addData, so items build up across pages.
                            BookListMangaEntity entity = new BookListMangaEntity(manga);
                            data.add(entity);
                        }
                        unregisterRealNameReceiver().addData(data);
                    } else {
                        if (footView != null) {
                            footView.showNoMore();
                        }
                    }
                }

                @Override
                public void onCustomException(String retcode, String retmsg) {
                    if (footView != null) {
                        footView.showIdle();
                    }
                    // Only a failed first page shows the retry view. A failed later page just sets
                    // the footer back to idle, so tapping it retries from the current count.
                    if (start == 0) {
                        invokeIntentMethod();
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    if (footView != null) {
                        footView.showIdle();
                    }
                    if (start == 0) {
                        invokeIntentMethod();
                    }
                }


            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
