package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetAdsBean implements Serializable {
}
