package com.johnny;

/** Stands in for the johnny libraries' R: their resource ids are this app's (com.kankan.manhua.R). */
public class R extends com.kankan.manhua.R {
}
