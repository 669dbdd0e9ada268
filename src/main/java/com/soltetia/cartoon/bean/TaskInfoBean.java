package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class TaskInfoBean implements Serializable {
}
