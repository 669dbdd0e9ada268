package com.soltetia.cartoon.common.view.read.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap on the vertical reader zooms in to the medium scale at the tap, or back out to the
 * minimum when it is already zoomed. Single taps are left to the reader's own touch handling.
 */
public class ReadDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final VerticalReadView readView;

    public ReadDoubleTapListener(VerticalReadView readView) {
        this.readView = readView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (readView.getScale() < readView.getMediumScale()) {
            readView.setScaleAt(readView.getMediumScale(), e.getX(), e.getY(), true);
        } else {
            readView.setScaleAt(readView.getMinimumScale(), e.getX(), e.getY(), true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
