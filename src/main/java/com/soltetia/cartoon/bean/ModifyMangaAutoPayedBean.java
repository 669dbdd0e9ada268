package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ModifyMangaAutoPayedBean implements Serializable {
}
