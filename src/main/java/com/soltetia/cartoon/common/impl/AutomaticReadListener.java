package com.soltetia.cartoon.common.impl;

/** Told when the reader's automatic-scroll speed is changed on the bottom bar. */
public interface AutomaticReadListener {
    void onSpeedChanged(int speed);
}
