package com.soltetia.cartoon.common.view.read;

/** A swipe on a slice of a picture: up to the next part, down to the previous one. */
public enum Gesture {
    UP_WARD, DOWN_WARD
}
