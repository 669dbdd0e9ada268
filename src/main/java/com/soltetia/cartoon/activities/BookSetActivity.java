/*
 * Shows a paged grid of book sets for the set id passed in the intent, titled by the intent's
 * "title" extra. initData sets up the grid with a spacer header and a FootView footer, shows the
 * loading layout and requests the first page of 10. Later pages are requested from the adapter's
 * bottom callback or a tap on an idle footer, each starting at an offset taken from the adapter.
 * loadBooks checks the FootView state before every request, and the callbacks move that state to
 * idle, no-more or error. Tapping an item opens BookChannelActivity with that set's id and title.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.BookSetAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetBookListBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.entity.BookSetEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
* 书单
*/
public class BookSetActivity extends BaseActivity {
    private ImageView leftButton;
    private TextView titleView;
    private ImageView rightButton;
    private GridViewWithHeaderAndFooter gridView;

    private BookSetAdapter adapter;
    private FootView footView;
    /**
     * Stays -1 until initData reads the "id" extra, which also falls back to -1; every page
     * request, including retries, sends this value.
     */
    private int bookSetId = -1;

    /**
     * loadDataLayout is hidden once the first page succeeds; while it shows, progressLayout and
     * noDataLayout are toggled against each other by invokeIntentMethod and setTitleBarColor.
     */
    private View loadDataLayout;
    private View progressLayout;
    private View noDataLayout;
    private View errorRefreshView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_set;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        loadDataLayout = findViewById(R.id.ll_load_data);
        progressLayout = findViewById(R.id.ll_progress);
        noDataLayout = findViewById(R.id.ll_no_data);
        errorRefreshView = findViewById(R.id.iv_error_refresh);

        rightButton = (ImageView) findViewById(R.id.iv_right);
        leftButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_title_book_set));
        leftButton.setImageResource(R.mipmap.icon_black_back);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.h_icon_search_black);
        rightButton.setVisibility(View.VISIBLE);

        View headView = LayoutInflater.from(this).inflate(R.layout.lv_book_set_space_headview, null);
        footView = new FootView(this);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.my_gridview);
        gridView.addFooterView(footView);
        gridView.addHeaderView(headView);
        // The adapter comes from unregisterRealNameReceiver, which creates it once, so the grid,
        // the listeners and the request callbacks all work on the same instance.
        gridView.setAdapter(unregisterRealNameReceiver());

        bookSetId = getIntent().getIntExtra("id", -1);
        String channelTitle = getIntent().getStringExtra("title");
        // Replaces the resource title set above with the intent's "title" extra.
        titleView.setText(StringUtils.toStringOrEmpty(channelTitle));

        // A start of 0 marks the first page: its success hides the loading overlay, and its
        // failure shows the no-data layout with a retry.
        loadBooks(bookSetId, 0, 10);
        invokeIntentMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid from the data the adapter already holds; no request is made.
        unregisterRealNameReceiver().notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        leftButton.setOnClickListener(registerRealNameReceiver());
        rightButton.setOnClickListener(registerRealNameReceiver());
        unregisterRealNameReceiver().setOnBottomListener(new BaseListAdapter.OnBottomListener() {

            @Override
            public void onReached(int count) {
                // The count passed in becomes the start offset, so with 10 items loaded the next
                // request asks for start 10, rows 10.
                loadBooks(bookSetId, count, 10);
            }
        });
        footView.setFootClickCallback(new FootView.OnFootClickListener() {

            @Override
            public void onFootClick() {
                // A tap only loads when the footer is idle, using the adapter's count as the
                // offset; loadBooks repeats the state check.
                if (footView.isIdle()) {
                    loadBooks(bookSetId, unregisterRealNameReceiver().getCount(), 10);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's range are ignored, so getItem is only called
                // with a valid index.
                if (position < 0 || position >= unregisterRealNameReceiver().getCount()) {
                    return;
                }
                Intent intent = new Intent(BookSetActivity.this, BookChannelActivity.class);
                intent.putExtra("id", ((BookSetEntity) unregisterRealNameReceiver().getItem(position)).getId());
                intent.putExtra("channelTitle", ((BookSetEntity) unregisterRealNameReceiver().getItem(position)).getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * 显示没有数据
     */
    private void setTitleBarColor() {
        noDataLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        // Retry requests start 0 again, so a success hides the loading overlay and a failure
        // brings this layout back.
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                loadBooks(bookSetId, 0, 10);
            }
        });
    }

    /**
     * 显示加载中布局
     */
    private void invokeIntentMethod() {
        loadDataLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载布局
     */
    private void initHttpTaskList() {
        loadDataLayout.setVisibility(View.GONE);
    }


    /**
     * 标题栏按钮的点击监听
     */
    private View.OnClickListener registerRealNameReceiver() {
        // One listener serves both title buttons by branching on the clicked view's id; each call
        // returns a new instance.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {//返回键
                    finish();
                } else if (id == R.id.iv_right) {//搜索
                    startActivity(new Intent(BookSetActivity.this, SearchActivity.class));
                }
            }
        };
    }

    /**
     * 收获该适配其的实例
     * @return  adapter
     */
    private BookSetAdapter unregisterRealNameReceiver() {
        // Created on first use and kept, so every later call returns the same adapter.
        if (adapter == null) {
            adapter = new BookSetAdapter();
        }
        return adapter;
    }

    /**
     * 网络请求数据
     */
    private void loadBooks(int id, final int start, int rows) {
        // Skips the request while one is in flight or after the footer is marked no-more; with
        // footView still null nothing is requested.
        if (footView == null || footView.isLoading() || footView.isNoMore()) {
            return;
        }
        footView.showLoading();
        ApiRequests.getBookList(id, start, rows, new MHRCallbackListener<GetBookListBean>() {

            @Override
            public void onSuccess(GetBookListBean result, boolean netData) {
                // Only the first page hides the loading overlay; later pages leave the layouts as
                // they are.
                if (start == 0) {
                    initHttpTaskList();
                }
                if (footView != null) {
                    // The footer returns to idle first; the null and empty branches below then
                    // switch it to no-more.
                    footView.showIdle();
                }
                if(result == null) {
                    if (footView != null) {
                        footView.showNoMore();
                    }
                    return;
                }
                // Each Book is wrapped in a BookSetEntity and the batch is appended, so after a
                // second full page the adapter count goes from 10 to 20.
                if (!StringUtils.isEmptyList(result.getBooks())) {
                    ArrayList<BookSetEntity> data = new ArrayList<BookSetEntity>();
                    for (GetBookListBean.Book book : result.getBooks()) {
                        data.add(new BookSetEntity(book));
                    }
                    unregisterRealNameReceiver().addData(data);
                } else {
                    if (footView != null) {
                        footView.showNoMore();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                if (footView != null) {
                    footView.showError();
                }
                // Only a failed first page shows the no-data layout; later pages just show the
                // footer error, which the footer tap does not retry because it is not idle.
                if (start == 0) {
                    setTitleBarColor();
                }
            }

            @Override
            public void onFailure(HttpException he) {
                if (footView != null) {
                    footView.showError();
                }
                if (start == 0) {
                    setTitleBarColor();
                }
            }
        });
    }


}
