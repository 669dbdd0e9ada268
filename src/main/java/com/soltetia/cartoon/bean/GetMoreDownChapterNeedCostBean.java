package com.soltetia.cartoon.bean;

public class GetMoreDownChapterNeedCostBean {
}
