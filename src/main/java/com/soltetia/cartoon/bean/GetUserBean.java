package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetUserBean implements Serializable {
}
