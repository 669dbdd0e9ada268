/*
 * Reads the must-pay flag of a comic or text book from its cached detail bean, keyed by a fixed
 * prefix plus the id (comic 42 reads detailactivity_mangadetail42), and gives 0 when nothing is
 * cached.
 */
package com.soltetia.cartoon.common.utils;

import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.bean.GetTxtDetailBean;
import com.soltetia.cartoon.module.save.AppSettings;

public class MustPayChecker {

    public static int getComicMustPay(int comicId) {
        GetDetailBean getDetailBean = (GetDetailBean) AppSettings.getSerializableCache("detailactivity_mangadetail" + comicId);
        return getDetailBean == null ? 0 : getDetailBean.getIsMustPay();
    }

    public static int getTxtComicMustPay(int bookId) {
        GetTxtDetailBean getTxtDetailBean = (GetTxtDetailBean) AppSettings.getSerializableCache("txtdetailactivity_mangadetail" + bookId);
        return getTxtDetailBean == null ? 0 : getTxtDetailBean.getIsMustPay();
    }
}
