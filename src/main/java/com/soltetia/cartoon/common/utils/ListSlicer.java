/*
 * Copies one range of a list into a new ArrayList. The three typed methods all share the generic
 * slice, which clamps the bounds rather than throwing.
 */
package com.soltetia.cartoon.common.utils;

import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;

import java.util.ArrayList;
import java.util.List;

/** The rows start (inclusive) to end (exclusive) of a list, clamped to its size. */
public class ListSlicer {

    private static <T> ArrayList<T> slice(List<T> list, int start, int end) {
        ArrayList<T> part = new ArrayList<>();
        // A null list gives an empty list, so callers never receive null.
        if (list == null) {
            return part;
        }
        // For example, with size 5, start 3 and end 10, rows 3 and 4 are copied. A negative start
        // begins at 0, and a start at or past end gives an empty list.
        for (int i = Math.max(0, start); i < Math.min(end, list.size()); i++) {
            part.add(list.get(i));
        }
        return part;
    }

    public static ArrayList<ChangedCollectEntity> sliceCollect(List<ChangedCollectEntity> list, int start, int end) {
        return slice(list, start, end);
    }

    public static ArrayList<ChangedReadhistoryEntity> sliceHistory(List<ChangedReadhistoryEntity> list, int start, int end) {
        return slice(list, start, end);
    }

    public static ArrayList<MangaDownloadBean> sliceDownload(List<MangaDownloadBean> list, int start, int end) {
        return slice(list, start, end);
    }
}
