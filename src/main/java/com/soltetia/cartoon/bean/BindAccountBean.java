package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class BindAccountBean implements Serializable {
}
