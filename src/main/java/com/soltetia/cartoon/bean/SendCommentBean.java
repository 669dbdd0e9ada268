package com.soltetia.cartoon.bean;

public class SendCommentBean {
}
