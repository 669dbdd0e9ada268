package com.soltetia.cartoon.module.txtread.readview;

/**
 * What a page turn of the PageFactory found: the page is there, or the section before or after
 * has to be loaded first.
 */
public enum BookStatus {
    LOAD_SUCCESS,
    LOADING_PRE_PAGE,
    LOADING_NEXT_PAGE
}
