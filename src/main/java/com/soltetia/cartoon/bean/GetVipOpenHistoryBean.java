package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetVipOpenHistoryBean implements Serializable {
}
