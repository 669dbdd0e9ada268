package com.yingqidm.pay;

/** Stands in for the yingqidm pay library's R: its resource ids are this app's (com.kankan.manhua.R). */
public class R extends com.kankan.manhua.R {
}
