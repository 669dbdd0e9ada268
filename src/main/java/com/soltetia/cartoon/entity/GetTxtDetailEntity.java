package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetTxtDetailBean;
import com.soltetia.cartoon.bean.PromotionBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A novel's detail as the detail page's views show it: the detail with its catalogue (bookWords, reversed once when bookWordFirstReverse), the promotions by chapter, and whether a chapter was opened from it.
 */
public class GetTxtDetailEntity extends GetTxtDetailBean implements Serializable {
    private ArrayList<TxtBookWordBean> bookWords;
    private boolean bookWordFirstReverse;
    private HashMap<Integer, PromotionBean> promotionList;
    private boolean goToTxtReadActivity;

    public ArrayList<TxtBookWordBean> getBookWords() {
        return bookWords;
    }

    public void setBookWords(ArrayList<TxtBookWordBean> bookWords) {
        this.bookWords = bookWords;
    }

    public boolean isBookWordFirstReverse() {
        return bookWordFirstReverse;
    }

    public void setBookWordFirstReverse(boolean bookWordFirstReverse) {
        this.bookWordFirstReverse = bookWordFirstReverse;
    }

    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

    public boolean isGoToTxtReadActivity() {
        return goToTxtReadActivity;
    }

    public void setGoToTxtReadActivity(boolean goToTxtReadActivity) {
        this.goToTxtReadActivity = goToTxtReadActivity;
    }

}
