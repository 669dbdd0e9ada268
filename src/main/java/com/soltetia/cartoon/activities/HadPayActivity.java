/*
 * Shows the signed-in user's paid works as a paged list and lets the user switch auto-pay for each
 * work. Rows come in pages of 10 from ApiRequests.getPayedWorks and are appended to a
 * PayedWorksAdapter; a FootView at the end of the list shows the loading state and is also the
 * gate that stops overlapping or further requests. Reaching the bottom of the list or tapping the
 * footer fetches the next page, starting at the number of rows already loaded. Tapping a row opens
 * the manga or novel detail screen, or a shield dialog for a hidden manga.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.PayedWorksAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetPayedWorksBean;
import com.soltetia.cartoon.bean.ModifyMangaAutoPayedBean;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

/**
 * @Description 付费作品
 *
 */
public class HadPayActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private ListView listView;
    private FootView footView;
    private PayedWorksAdapter adapter;
    /**
     * Created the first time a hidden manga row is tapped, then reused for later taps with only
     * the manga id changed.
     */
    private MangaShieldDialog hiddenWorkDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_had_pay;
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_left);
        listView = (ListView) findViewById(R.id.listview);

        titleView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);

        titleView.setText(getString(R.string.str_title_had_pay));
        backView.setImageResource(R.mipmap.icon_black_back);

        footView = new FootView(this);
        // The footer and the header spacer are added before setAdapter, as a ListView needs on
        // older Android releases; the header also makes list positions one higher than adapter
        // positions.
        listView.addFooterView(footView);

        adapter = new PayedWorksAdapter();

        View headSpace = LayoutInflater.from(this).inflate(R.layout.listview_top_space, null);
        listView.addHeaderView(headSpace);

        listView.setAdapter(adapter);

        // The first page starts at 0, which hides the footer and shows the full-screen progress
        // instead.
        fetchPayedWorks(0, 10);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Both this bottom callback and the footer tap go through setTitleBarColor, which asks for
        // the next page; the guard in fetchPayedWorks drops the call while a load is running.
        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int position) {
                if (adapter == null) return;

                setTitleBarColor();
            }
        });

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter == null) return;

                setTitleBarColor();
            }
        });


        // Each auto-pay control carries its Work as the view tag, so one listener serves every
        // row.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;

                if (v.getTag() instanceof GetPayedWorksBean.Work) {
                    GetPayedWorksBean.Work work = (GetPayedWorksBean.Work) v.getTag();

                    if (work.getWorksType() == 0) {
                        // (isAutoPay + 1) % 2 flips the flag: 0 becomes 1 and 1 becomes 0. Works
                        // type 0 is sent to the manga endpoint, type 1 to the novel endpoint, and
                        // any other type is ignored.
                        int auto = (work.getIsAutoPay() + 1) % 2;
                        modifyMangaAutoPay(work, work.getWorksId(), auto);

                    } else if (work.getWorksType() == 1) {
                        int auto = (work.getIsAutoPay() + 1) % 2;
                        modifyNovelAutoPay(work, work.getWorksId(), auto);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header spacer, so it is skipped and the adapter index is
                // position - 1; for example, tapping list position 3 reads adapter item 2.
                if (adapter == null || position <= 0) return;

                GetPayedWorksBean.Work work = (GetPayedWorksBean.Work) adapter.getItem(position - 1);
                if (work == null) return;

                if (work.getWorksType() == 0) {
                    // A hidden manga opens the shield dialog instead of the detail screen; a
                    // hidden novel gets no response at all.
                    if (1 == work.getWorksIsHide()) {
                        if (hiddenWorkDialog == null) {
                            hiddenWorkDialog = new MangaShieldDialog(HadPayActivity.this);
                        }
                        hiddenWorkDialog.setMangaId(StringUtils.toStringOrEmpty(work.getWorksId()));
                        hiddenWorkDialog.refresh();
                    } else {
                        Intent mangaIntent = new Intent(HadPayActivity.this, DetailActivity.class);
                        mangaIntent.putExtra("mangaId", work.getWorksId());
                        startActivity(mangaIntent);
                    }
                } else if (work.getWorksType() == 1) {
                    if (1 != work.getWorksIsHide()) {
                        Intent mangaIntent = new Intent(HadPayActivity.this, TxtDetailActivity.class);
                        mangaIntent.putExtra("bookId", work.getWorksId());
                        startActivity(mangaIntent);
                    }

                }
            }
        });
    }

    /**
     * The next page starts at the count of loaded rows, so with 20 rows loaded the request is
     * start 20, size 10.
     */
    private void setTitleBarColor() {
        int lastPosition = adapter.getData().size();
        fetchPayedWorks(lastPosition, 10);
    }

    private void fetchPayedWorks(final int start, final int pageSize) {
        // No request is sent while the footer is loading or showing its error state, so after an
        // empty page paging stops for good.
        if (footView == null || footView.isLoading() || footView.isError()) return;

        if (start <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();

        ApiRequests.getPayedWorks(start, pageSize, new MHRCallbackListener<GetPayedWorksBean>() {
            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    showProgress();
                }
            }

            @Override
            public void onSuccess(GetPayedWorksBean result) {
                hideProgress();

                // A null result leaves the list unchanged and sets the footer back to idle so that
                // paging can be tried again.
                if (result == null) {
                    if (footView != null) {
                        footView.showIdle();
                    }
                    return;
                }

                // An empty page is taken as the end of the list: the footer switches to its error
                // state, which blocks every later fetch through the guard above.
                if (StringUtils.isEmptyList(result.getWorks())) {
                    if (footView != null) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adapter != null) {
                        adapter.addData(result.getWorks());
                    }
                    if (footView != null) {
                        footView.showIdle();
                    }
                }
            }

            // On server or network errors the footer goes back to idle, so the next bottom reach
            // or footer tap retries the same start.
            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (footView != null) {
                    footView.showIdle();
                }
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                if (footView != null) {
                    footView.showIdle();
                }
                hideProgress();
            }
        });
    }

    private void modifyMangaAutoPay(final GetPayedWorksBean.Work work, int worksId, int isAutoPay) {
        ApiRequests.modifyMangaAutoPayed(worksId, isAutoPay, new MHRCallbackListener<ModifyMangaAutoPayedBean>() {
            // The row object is kept so that the status the server returns, not the requested
            // value, is written into it; errors leave the row as it was.
            GetPayedWorksBean.Work tempManga = work;

            @Override
            public void onSuccess(ModifyMangaAutoPayedBean result) {
                if (result == null) return;

                if (tempManga != null) {
                    tempManga.setIsAutoPay(result.getStatus());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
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

    private void modifyNovelAutoPay(final GetPayedWorksBean.Work work, int worksId, int isAutoPay) {
        // Same flow as the manga toggle, but sent through the book endpoint; both endpoints reply
        // with ModifyMangaAutoPayedBean.
        ApiRequests.modifyBookAutoPayed(worksId, isAutoPay, new MHRCallbackListener<ModifyMangaAutoPayedBean>() {
            GetPayedWorksBean.Work tempTxt = work;

            @Override
            public void onSuccess(ModifyMangaAutoPayedBean result) {
                if (result == null) return;

                if (tempTxt != null) {
                    tempTxt.setIsAutoPay(result.getStatus());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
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
}
