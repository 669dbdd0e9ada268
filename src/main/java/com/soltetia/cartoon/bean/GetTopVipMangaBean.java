package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetTopVipMangaBean implements Serializable {
}
