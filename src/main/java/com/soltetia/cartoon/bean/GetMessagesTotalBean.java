package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetMessagesTotalBean implements Serializable {
}
