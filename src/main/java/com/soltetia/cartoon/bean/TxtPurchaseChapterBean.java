package com.soltetia.cartoon.bean;

public class TxtPurchaseChapterBean {
}
