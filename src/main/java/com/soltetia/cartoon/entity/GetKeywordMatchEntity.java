/*
 * Turns keyword suggestions into display entities, each carrying the manga name plain and with
 * each occurrence of the typed keyword wrapped in bold tags.
 */
package com.soltetia.cartoon.entity;

import java.util.ArrayList;
import java.io.Serializable;
import com.soltetia.cartoon.bean.GetKeywordMatchBean;

/**
 * The suggestions for a keyword.
 */
public class GetKeywordMatchEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<KeywordMatchEntity> items;
    public GetKeywordMatchEntity(GetKeywordMatchBean bean, String keywords) {
        this.items = new ArrayList<>();
        // No items leaves an empty list.
        if (bean.getItems() == null) {
            return;
        }
        for (GetKeywordMatchBean.Item item : bean.getItems()) {
            KeywordMatchEntity entity = new KeywordMatchEntity();
            // A null name becomes "", so the replace below cannot fail on it.
            String name = item.getMangaName() == null ? "" : item.getMangaName();
            entity.setMangaName(name);
            // Matching is literal and case-sensitive: keyword "One" and name "One Piece" give
            // "<b>One</b> Piece". An empty keyword is skipped because replacing "" would insert
            // tags between every character.
            entity.setMangaNameHtml(keywords == null || keywords.isEmpty() ? name : name.replace(keywords, "<b>" + keywords + "</b>"));
            items.add(entity);
        }
    }

    public ArrayList<KeywordMatchEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<KeywordMatchEntity> items) {
        this.items = items;
    }
}
