package com.soltetia.cartoon.config;

/** The app's resource ids, read like R (and under the other names some callers use for R's classes). */
public class ResourceIds extends com.kankan.manhua.R {
    public static class mId extends id {
    }

    public static class ids extends id {
    }

    public static class idRes extends id {
    }

    public static class mLayoutId extends layout {
    }

    public static class layoutRes extends layout {
    }

    public static class mStringId extends string {
    }

    public static class stringRes extends string {
    }

    public static class mMipmapId extends mipmap {
    }

    public static class mipmapRes extends mipmap {
    }

    public static class mColorId extends color {
    }

    public static class colorRes extends color {
    }

    public static class dimenRes extends dimen {
    }
}
