/*
 * Holds a novel's chapter list and its promotions keyed by chapter. The data is either taken from
 * a section response or filled through setters after the no-argument constructor.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetTxtSectionBean;
import com.soltetia.cartoon.bean.PromotionBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A novel's catalogue as the reader's catalogue dialog shows it: the chapters and the promotions by chapter.
 */
public class GetTxtSectionEntity implements Serializable {
    private ArrayList<TxtBookWordBean> bookWords;
    /**
     * For a chapter with no promotion, HashMap.get returns null, so callers must check each
     * lookup.
     */
    private HashMap<Integer, PromotionBean> promotionList;

    public GetTxtSectionEntity() {
    }

    /**
     * Both fields take what the bean returns, so a null from the bean stays null; the bean itself
     * must not be null.
     */
    public GetTxtSectionEntity(GetTxtSectionBean bean) {
        bookWords = bean.getBookWords();
        promotionList = bean.getPromotionList();
    }

    public ArrayList<TxtBookWordBean> getBookWords() {
        return bookWords;
    }

    public void setBookWords(ArrayList<TxtBookWordBean> bookWords) {
        this.bookWords = bookWords;
    }

    public HashMap<Integer, PromotionBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(HashMap<Integer, PromotionBean> promotionList) {
        this.promotionList = promotionList;
    }

}
