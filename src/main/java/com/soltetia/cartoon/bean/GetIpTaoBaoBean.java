package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetIpTaoBaoBean implements Serializable {
}
