/*
 * Shows a paged list of comments that passed review, fetched from ApiRequests.getAuditedComments
 * in batches keyed by a cursor. initData sets up the views and AdminCommentAdapter and starts the
 * first load. When the adapter reports the bottom was reached, the next batch is requested with an
 * item's audit timestamp as the cursor. A "current/total" page counter is computed from list
 * positions and pageSize, with the total kept in the page label's tag. The previous and next
 * buttons only scroll the list by pageSize rows, and tapping a row opens AdminTopicDetailActivity
 * with that comment as a serializable extra.
 */
package com.soltetia.cartoon.module.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.module.admin.bean.GetAuditedCommentBean;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

public class AdminCheckSuccessCommentActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private FootView footView;
    private TextView beforePageView;
    private TextView afterPageView;
    private AdminCommentAdapter adapter;
    private TextView pageView;
    /**
     * Rows per page, used by both the counter and the previous/next scrolling; the first response
     * raises it to its batch size when that exceeds 20.
     */
    private int pageSize = 20;
    /**
     * 1-based page shown in the counter; both updatePageIndicator and the previous/next buttons
     * overwrite it.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_check_success_comment;
    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("审核通过的评论");
        backButton.setImageResource(ResourceIds.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        footView = new FootView(this);
        beforePageView = (TextView) findViewById(R.id.tv_before_page);
        afterPageView = (TextView) findViewById(R.id.tv_after_page);
        pageView = (TextView) findViewById(R.id.tv_page);

        adapter = new AdminCommentAdapter();
        listView.setAdapter(adapter);
        // The footer doubles as the loading lock: loadComments checks its loading state so only
        // one request runs at a time.
        listView.addFooterView(footView);

        // The first request passes an empty cursor; later ones pass an audit timestamp from
        // onReached.
        loadComments("");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Dereferences adapter and the views created in initData, so it depends on initData having run
     * first.
     */
    @Override
    protected void initListeners() {
        backButton.setOnClickListener(setTitleBarColor());
        beforePageView.setOnClickListener(setTitleBarColor());
        afterPageView.setOnClickListener(setTitleBarColor());
        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int pos) {
                // The audit timestamp of the item just before pos becomes the cursor for the next
                // batch; an empty adapter has no item to take it from, so nothing is requested.
                if (adapter.getCount() <= 0) {
                    return;
                }
                loadComments(adapter.getItem(pos - 1).getAuditUtcTimestamp());
            }
        });
        adapter.setPageListener(new AdminCommentAdapter.PageListener() {
            @Override
            public void onPage(int pos) {
                updatePageIndicator(pos);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when there is no backing item, for example before the first batch
                // arrives.
                if (adapter == null || adapter.getCount() <= 0 || adapter.getItem(position) == null) {
                    return;
                }
                GetAuditedCommentBean.GetAuditedComment comment = adapter.getItem(position);
                Intent intent = new Intent(AdminCheckSuccessCommentActivity.this, AdminTopicDetailActivity.class);
                intent.putExtra("GetAuditedComment", comment);
                startActivity(intent);
            }
        });
    }

    /**
     * One listener shared by the back button and both paging buttons, dispatching on the clicked
     * view's id.
     */
    private View.OnClickListener setTitleBarColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.iv_left) {
                    finish();

                } else if (i == R.id.tv_before_page) {
                    // Steps back one page and scrolls to its first row. With pageSize 20, going
                    // from page 3 to 2 gives index 2*20-20 = 20. Any negative index, such as from
                    // page 0, is clamped to row 0.
                    currentPage--;
                    currentPage = currentPage < 0 ? 0 : currentPage;
                    int index = currentPage * pageSize - pageSize;
                    listView.setSelection(index < 0 ? 0 : index);

                } else if (i == R.id.tv_after_page) {
                    // Steps forward one page and scrolls to its first row. For example, page 2 to
                    // 3 selects row 40 with pageSize 20. The counter is recomputed again as rows
                    // render.
                    currentPage++;
                    int index = (currentPage - 1) * pageSize;
                    listView.setSelection(index);

                }
            }
        };
    }

    /**
     * Finds the 1-based page containing pos as ceil((pos + 1) / pageSize) and shows it against the
     * total stored in the label's tag, or 0/0 before any total is known. With pageSize 20, pos 19
     * gives 20/20 = 1 with no remainder, so page 1. Pos 20 gives 1 plus a remainder, so page 2.
     */
    private void updatePageIndicator(int pos) {
        if (pageView.getTag() == null) {
            pageView.setText("0/0");
            return;
        }
        int mTotalPages = StringUtils.toInt(pageView.getTag().toString());
        // Prevents a division by zero in the page arithmetic below.
        if (pageSize == 0) {
            pageSize = 20;
        }
        currentPage = (pos + 1) / pageSize;
        if ((pos + 1) % pageSize > 0) {
            currentPage++;
        }
        pageView.setText(currentPage + "/" + mTotalPages);
    }

    private void loadComments(String lastid) {
        // Skips the call while a request is in flight, so repeated bottom-reached events do not
        // fetch the same batch twice.
        if (footView.isLoading()) {
            return;
        }
        footView.showLoading();
        ApiRequests.getAuditedComments(lastid, new MHRCallbackListener<GetAuditedCommentBean>() {
            @Override
            public void onSuccess(GetAuditedCommentBean t) {
                if (t == null) {
                    footView.showIdle();
                    return;
                }
                if (StringUtils.isEmptyList(t.getItems())) {
                    footView.showNoMore();
                } else {
                    footView.showIdle();
                }
                // Only the first batch, while the adapter is still empty, sets the total page
                // count and pageSize; later batches leave the page arithmetic unchanged.
                if (adapter != null && adapter.getCount() == 0) {
                    pageView.setTag(t.getTotalPages());

                    // For example, a first batch of 30 items makes pageSize 30, while one of 12
                    // keeps it at 20.
                    pageSize = t.getItems().size() > 20 ? t.getItems().size() : 20;
                }
                if (adapter != null
                        && !StringUtils.isEmptyList(t.getItems())) {
                    adapter.addData(t.getItems());
                }

                //设置页码
                int pos = listView.getFirstVisiblePosition();
                // Recomputes the counter from the first visible row, since the total and the row
                // count may just have changed.
                updatePageIndicator(pos);
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.show( " onCustomException errorMessage:"+ StringUtils.toStringOrEmpty(errorMessage)+ " errorCode:"+ StringUtils.toStringOrEmpty(errorCode));
                // Returning the footer to idle releases the loading lock, so the next
                // bottom-reached event can retry.
                footView.showIdle();
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.show( " onFailure errorMessage:"+ StringUtils.toStringOrEmpty(e.getErrorMessage())+ " errorCode:"+ StringUtils.toStringOrEmpty(e.getErrorCode()));
                footView.showIdle();
            }
        });
    }
}
