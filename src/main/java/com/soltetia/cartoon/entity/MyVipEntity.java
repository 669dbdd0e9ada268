package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class MyVipEntity implements Serializable {
}
