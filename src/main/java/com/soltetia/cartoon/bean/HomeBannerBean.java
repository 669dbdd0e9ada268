package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HomeBannerBean implements Serializable {
}
