package com.soltetia.cartoon.module.txtread.readview;

/**
 * Which section a load of book/getRead is for; the readers compare the ordinals.
 */
public enum HttpReadStatus {
    NOTHING,
    PRE_SECTION_LOADING,
    NEXT_SECTION_LOADING,
    PRE_NEXT_SECTION_LOADING
}
