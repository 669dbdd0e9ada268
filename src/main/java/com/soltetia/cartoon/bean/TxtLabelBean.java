package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * A label of a novel in its catalogue reply; no caller reads one yet.
 */
public class TxtLabelBean implements Serializable {

}
