/*
 * Fills the manga detail's intro page from an IntroDescriptor. initView builds a list whose only
 * rows are a header (author, hot, grade, latest time and chapter, intro) and a footer
 * (recommendations). updateView copies the descriptor's detail into them, and refresh,
 * refreshIntro and refreshReadState all reach it. setDescriptor must come first: while none is
 * set, isReady is false and getDescriptor hands out a fresh IntroDescriptor on each call. The
 * recommend adapter is made on the first update that has recommendations and is reused afterwards.
 */
package com.soltetia.cartoon.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.RecommendAdapter;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.kankan.manhua.R;

/**
 * The intro page of the manga detail: author, theme, latest chapter and introduction above, the
 * recommended manga in a sideways list below (a tap opens that manga's detail in place of this
 * one). Modelled on the novel detail's TxtDIntroView.
 */
public class DIntroView extends BaseCustomRlView {

    private MyListView listView;
    private TextView authorView;
    private TextView introView;
    private TextView hotView;
    private TextView gradeView;
    private TextView timeView;
    private TextView timeInfoView;
    private HorizontalListView recommendListView;
    private TextView recommendTitleView;
    private RecommendAdapter recommendAdapter;
    private IntroDescriptor descriptor;

    public DIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DIntroView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dview_intro;
    }

    @Override
    protected void initView(final Context context) {
        listView = (MyListView) findViewById(R.id.listview);
        View headView = LayoutInflater.from(context).inflate(R.layout.d_view_intro_headview, null);
        authorView = (TextView) headView.findViewById(R.id.tv_author);
        introView = (TextView) headView.findViewById(R.id.tv_intro);
        hotView = (TextView) headView.findViewById(R.id.tv_hot);
        gradeView = (TextView) headView.findViewById(R.id.tv_grade);
        timeView = (TextView) headView.findViewById(R.id.tv_time);
        timeInfoView = (TextView) headView.findViewById(R.id.tv_time_info);

        View footView = LayoutInflater.from(context).inflate(R.layout.dview_intro_footview, null);
        recommendListView = (HorizontalListView) footView.findViewById(R.id.hlv_manga_arr);
        recommendTitleView = (TextView) footView.findViewById(R.id.tv_recommend);
        // Recommendations stay hidden until an update brings a non-empty recommend list.
        recommendListView.setVisibility(View.GONE);
        recommendTitleView.setVisibility(View.GONE);

        // Header and footer go in before setAdapter, and the adapter is an empty ArrayAdapter, so
        // the header and footer are the list's only rows.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        listView.setAdapter(new android.widget.ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));

        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an adapter there is no item to read a manga id from, so the tap is
                // dropped.
                if (recommendAdapter == null) {
                    return;
                }
                // The current detail screen is closed before the new one starts, so moving from
                // recommendation to recommendation replaces the screen rather than stacking
                // another; with a non-Activity context the new screen is only started.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("mangaId", recommendAdapter.getItem(position).getMangaId());
                context.startActivity(intent);
            }
        });
    }

    public boolean updateView() {
        GetDetailEntity detail = getDescriptor().getDetailEntity();
        // With no detail yet nothing is touched and the page keeps what it showed before.
        if (detail == null) {
            return false;
        }
        listView.setmIOnTopListener(getDescriptor().getOnTopListener());
        authorView.setText(StringUtils.toStringOrEmpty(detail.getMangaAuthor()));
        hotView.setText(StringUtils.toStringOrEmpty(detail.getMangaHot()));
        gradeView.setText(StringUtils.toStringOrEmpty(detail.getMangaGrade()));
        timeView.setText(StringUtils.toStringOrEmpty(detail.getMangaNewestTime()));
        timeInfoView.setText(StringUtils.toStringOrEmpty(detail.getMangaNewsectionName()));
        // An empty intro leaves introView's visibility and text as they were.
        if (!StringUtils.isEmptyString(detail.getMangaIntro())) {
            introView.setVisibility(VISIBLE);
            introView.setText(detail.getMangaIntro());
        }
        recommendListView.setOnItemSelectedListener(getDescriptor().getOnItemSelectedListener());
        // An empty recommend list leaves the recommend views as they were, which is hidden on the
        // first load.
        if (!StringUtils.isEmptyList(getDescriptor().getRecommendMangas())) {
            recommendTitleView.setVisibility(VISIBLE);
            recommendListView.setVisibility(VISIBLE);
            // Created once and kept; later updates only replace its data and notify it.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter();
                recommendListView.setAdapter(recommendAdapter);
            }
            recommendAdapter.setData(getDescriptor().getRecommendMangas());
            recommendAdapter.notifyDataSetChanged();
        }
        return false;
    }

    public boolean refresh() {
        return updateView();
    }

    /** Shows the intro again (the pager calls this when the page comes back). */
    public void refreshIntro() {
        updateView();
    }

    /** After reading, the latest-chapter line may have changed. */
    public void refreshReadState() {
        updateView();
    }

    @Override
    public IntroDescriptor getDescriptor() {
        // While no descriptor is set, each call returns a new IntroDescriptor, so anything set on
        // the returned object is not kept by this view.
        return descriptor == null ? new IntroDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Any BaseMarker that is not an IntroDescriptor fails this cast with ClassCastException.
        this.descriptor = (IntroDescriptor) descriptor;
    }

    @Override
    public boolean isReady() {
        return descriptor != null;
    }

    public void setScrollViewCanScrolling(boolean canScrolling) {
        // listView is null until initView has run, so calls before then do nothing.
        if (listView != null) {
            listView.setCanScroll(canScrolling);
        }
    }

    public void setListviewStop(boolean stop) {
        if (listView != null) {
            listView.setStop(stop);
        }
    }
}
