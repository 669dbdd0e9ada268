package com.soltetia.cartoon.bean;

/**
 * Where a read picture sits in its source image: TOP is a picture (or a slice of a tall one) read
 * from the top; LEFT and RIGHT are the halves of a wide picture in left-right reading.
 */
public enum ReadLocationType {
    TOP, LEFT, RIGHT
}
