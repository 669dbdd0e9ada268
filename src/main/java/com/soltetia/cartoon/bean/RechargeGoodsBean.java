package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class RechargeGoodsBean implements Serializable {
}
