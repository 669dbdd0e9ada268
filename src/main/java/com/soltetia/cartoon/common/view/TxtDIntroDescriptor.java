/*
 * Plain holder for the novel intro page. Setters store the references they are given without
 * copying or checking them, so each field stays null until it is set.
 */
package com.soltetia.cartoon.common.view;

import android.view.View;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.TxtRecommendBean;
import com.soltetia.cartoon.entity.GetTxtDetailEntity;
import java.util.ArrayList;

/**
 * Data of TxtDIntroView, the intro page of a novel's detail: the detail, the recommended novels, the list's top and touch listeners and whether the ad shows.
 */
public class TxtDIntroDescriptor implements BaseMarker {
    private GetTxtDetailEntity bookDetail;
    private ArrayList<TxtRecommendBean> recommendList;
    private MyListView.OnTopListener onTopListener;
    private View.OnTouchListener onTouchListener;
    /**
     * Defaults to false, so the ad stays hidden unless setShowAd(true) is called.
     */
    private boolean showAd;

    public GetTxtDetailEntity getBookDetail() {
        return bookDetail;
    }

    public void setBookDetail(GetTxtDetailEntity bookDetail) {
        this.bookDetail = bookDetail;
    }

    public ArrayList<TxtRecommendBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<TxtRecommendBean> recommendList) {
        // The list itself is stored, not a copy, so later changes made by the caller show through.
        this.recommendList = recommendList;
    }

    public MyListView.OnTopListener getOnTopListener() {
        return onTopListener;
    }

    public void setOnTopListener(MyListView.OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

    public View.OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

}
