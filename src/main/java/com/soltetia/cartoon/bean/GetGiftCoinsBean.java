package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetGiftCoinsBean implements Serializable {
}
