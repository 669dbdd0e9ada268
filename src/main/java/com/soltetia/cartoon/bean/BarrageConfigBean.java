/*
 * An empty Serializable type: instances carry no data.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class BarrageConfigBean implements Serializable {
}
