package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetMyCommentBean implements Serializable {
}
