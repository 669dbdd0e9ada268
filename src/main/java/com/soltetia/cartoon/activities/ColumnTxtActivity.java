/*
 * Shows a paged list of books for one column, whose id, title and type come from intent extras;
 * type 7 columns use a separate request and show ranks. initData builds the list with a cover
 * header and a FootView footer, then asks for the first page. Later pages load when the adapter
 * reports its bottom or when the footer is tapped after an error. The number of loaded books is
 * the offset for each request. The callback appends the results to the shared adapter, and the
 * footer's state then decides whether loadPage may run again. A first-page failure shows a
 * full-screen error whose refresh button reloads from offset 0.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.book.BookEntityAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.BookBean;
import com.soltetia.cartoon.bean.GetSectionBookListBean;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GetSearchBookEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnTxtActivity extends BaseActivity {
    private String title;
    private String headImageUrl;
    /**
     * Read from the "id" extra and -1 when absent; the type 7 request does not send it.
     */
    private int columnId;
    private int intType;  //栏目类型
    private TextView titleView;
    private ImageView backButton;
    private View headView;
    private ListView listView;
    private SimpleDraweeView coverImage;
    private FootView footView;
    private BookEntityAdapter adapter;
    /**
     * Page size sent with each request; it starts at 10 and is replaced by the limit the server
     * returns with every page.
     */
    private int pageLimit=10;
    private View loadDataView;
    private View progressView;
    private View noDataView;
    private View errorRefreshView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_column_txt;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        loadDataView= findViewById(R.id.ll_load_data);
        progressView = findViewById(R.id.ll_progress);
        noDataView = findViewById(R.id.ll_no_data);
        errorRefreshView = findViewById(R.id.iv_error_refresh);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        // Inflated without a parent; its spacer stays hidden until a banner URL arrives with the
        // first page.
        headView = LayoutInflater.from(this).inflate(R.layout.lv_column_headview,null);
        headView.findViewById(R.id.space).setVisibility(View.GONE);
        coverImage = (SimpleDraweeView) headView.findViewById(R.id.iv_manga_cover);
        footView = new FootView(this);
        footView = new FootView(this);
        listView = (ListView) findViewById(R.id.listview);
        // The footer's loading, no-more and error states are what loadPage checks, so the footer
        // also works as the paging lock.
        listView.addFooterView(footView);
        listView.addHeaderView(headView);
        columnId = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("title");
        intType = getIntent().getIntExtra("intType", -1);
        titleView.setText(StringUtils.toSafeString((Object) title));
        listView.setAdapter(getAdapter());

        hideLoadDataView();
        // The first-page callback later hides the loading state set next, or replaces it with the
        // error view.
        loadPage(0);
        showLoadingState();
    }

    /**
     * start is the offset, the number of books already in the adapter. No request is sent while a
     * page is in flight or after the end was reached, and showLoading sets the first of those
     * states.
     */
    private void loadPage(final int start){
        if (footView == null || footView.isLoading() || footView.isNoMore()) {
            return;
        }
        footView.showLoading();
        // type 7 lists are requested without a column id
        if(intType == 7){
            ApiRequests.getSpecialBookList(start, pageLimit, createCallback(start));
        }else{
            ApiRequests.getSectionBookList(columnId, start, pageLimit, createCallback(start));
        }
    }

    @NonNull
    private MHRCallbackListener<GetSectionBookListBean> createCallback(final int start) {
        return new MHRCallbackListener<GetSectionBookListBean>() {

            @Override
            public Object onAsyncCustomData(GetSectionBookListBean result, boolean fromCache) {
                if(null == result){
                    return null;
                }
                pageLimit = result.getLimit();
                if(start == 0){
                    headImageUrl = result.getHeadImage();
                }
                List<GetSearchBookEntity> data = new ArrayList<>();
                if (!StringUtils.isEmptyList(result.getBooks())) {
                    for (BookBean bookBean : result.getBooks()) {
                        GetSearchBookEntity getSearchBookEntity = new GetSearchBookEntity(bookBean);
                        data.add(getSearchBookEntity);
                    }
                }
                return data;
            }

            @Override
            public void onCustomData(Object dataT, boolean fromCache) {
                if(null == dataT){
                    if (footView != null) {
                        footView.showError();
                    }
                    if(start == 0){
                        showErrorState();
                    }
                    return;
                }
                if (start == 0) {
                    hideLoadDataView();
                }
                List<GetSearchBookEntity> data = (ArrayList<GetSearchBookEntity>) dataT;
                getAdapter().addData(data);
                if (footView != null) {
                    // An empty page sets the no-more state, so loadPage refuses any further
                    // requests.
                    if (StringUtils.isEmptyList(data)) {
                        footView.showNoMore();
                    } else {
                        footView.showIdle();
                    }
                }
                if(start == 0 && !StringUtils.isEmptyText(headImageUrl) && null != coverImage){
                    // The banner fills the screen width at a 375:163 ratio. Multiplying before
                    // dividing keeps precision: a width of 1080 gives 1080*163/375 = 469 px, where
                    // 1080/375*163 would give 326.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
                    layoutParams.width = ManhuarenApplication.getScreenWidth();
                    layoutParams.height = ManhuarenApplication.getScreenWidth() * 163 / 375;
                    coverImage.setLayoutParams(layoutParams);
                    View spaceView = headView.findViewById(R.id.space);
                    spaceView.setVisibility(View.VISIBLE);
                    coverImage.setController(DraweeHierarchies.buildUriController(headImageUrl));
                }
            }

            @Override
            public void onCustomException(String errorCode, String exception) {
                if (footView != null) {
                    footView.showError();
                }
                if(start == 0){
                    showErrorState();
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showError();
                }
                if(start == 0){
                    showErrorState();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the visible rows each time the screen returns to the foreground.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(createBackListener());
        getAdapter().setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int position) {
                // The loaded count is the next offset, so after two pages of 10 the request starts
                // at 20.
                loadPage(getAdapter().getData().size());
            }
        });
        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                // Taps retry only after a failed page and do nothing in other states.
                if (footView.isError()) {
                    loadPage(getAdapter().getData().size());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has one header view
                position = position - 1;
                // A header tap arrives here as -1 and a footer tap as the item count, and both lie
                // outside the adapter's items.
                if(!StringUtils.isIndexInRange(position, getAdapter().getCount())){
                    return;
                }
                TxtDetailActivity.start(ColumnTxtActivity.this,((GetSearchBookEntity) getAdapter().getItem(position)).getId());
            }
        });
    }

    private View.OnClickListener createBackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back arrow closes the screen; any other view this listener is attached
                // to is ignored.
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void showErrorState() {
        noDataView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // The retry listener is set again each time the error appears; a tap swaps the error view
        // for the progress view and reloads from offset 0.
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                loadPage(0);
            }
        });
    }
    private void showLoadingState() {
        loadDataView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }
    private void hideLoadDataView() {
        loadDataView.setVisibility(View.GONE);
    }
    private BookEntityAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BookEntityAdapter(false);
        }
       // Set on every call, so the rank display follows intType even when the adapter was created
       // before the extras were read.
       adapter.setShowRank(intType == 7);
        return adapter;
    }
}
