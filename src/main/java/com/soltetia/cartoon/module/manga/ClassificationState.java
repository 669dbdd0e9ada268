package com.soltetia.cartoon.module.manga;

import android.support.v4.app.Fragment;

import com.soltetia.cartoon.entity.GetSearchBookEntity;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State the category screens share: the pages of each category kept while the screen lives
 * (keyed "id_type_sort"), and what the channel editor hands back to the category screen (the
 * channels changed, or a channel picked to be shown).
 */
public class ClassificationState {
    public static HashMap<String, List<HomeMangaMoreResultEntity>> gridCache = new HashMap<>();
    public static HashMap<String, List<GetSearchBookEntity>> listCache = new HashMap<>();
    public static HashMap<String, Fragment> fragmentCache = new HashMap<>();
    public static ArrayList<String> fragmentKeys = new ArrayList<>();
    public static boolean refreshNeeded;
    public static boolean pendingSelect;
    public static int pendingPosition;
}
