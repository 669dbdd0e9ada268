package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class UserIdTagsBean implements Serializable {
}
