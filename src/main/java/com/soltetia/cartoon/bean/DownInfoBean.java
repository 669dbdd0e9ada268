package com.soltetia.cartoon.bean;

import java.io.Serializable;

/** The download settings record AppSettings keeps (saveDownInfo/getDownInfo/clearDownInfo). */
public class DownInfoBean implements Serializable {
}
