package com.soltetia.cartoon.base;

/**
 * Marks a descriptor: the data object that a custom view (BaseCustomLlView, BaseCustomRlView,
 * BaseCustomSlView) shows, handed over through getDescriptor/setDescriptor.
 */
public interface BaseMarker {
}
