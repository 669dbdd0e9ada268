/*
 * Two static maps, keyed by integer ids, holding section authority values and section detail
 * beans.
 */
package com.soltetia.cartoon.module.manga;

import com.soltetia.cartoon.bean.GetSectionsBean;

import java.util.HashMap;

public class MangaSectionCache {

    public static HashMap<Integer, Integer>            sectionAuthorities = new HashMap<>();
    public static HashMap<Integer, GetSectionsBean>    sectionDetails     = new HashMap<>();

}
