package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ReceiveTaskBean implements Serializable {
}
