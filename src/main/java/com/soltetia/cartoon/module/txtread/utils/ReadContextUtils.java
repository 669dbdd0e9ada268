package com.soltetia.cartoon.module.txtread.utils;

import android.content.Context;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * The context the novel reader's drawing code reads resources from.
 */
public class ReadContextUtils {

    public static Context getContext() {
        return ManhuarenApplication.getInstance();
    }
}
