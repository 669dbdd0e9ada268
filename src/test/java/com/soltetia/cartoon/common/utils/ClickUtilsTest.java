package com.soltetia.cartoon.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The home screen's back key: the first press only warns, a second one within the window exits. */
public class ClickUtilsTest {
    @Test
    public void aSecondClickCountsAsFastOnlyWithinTheWindow() throws InterruptedException {
        Thread.sleep(60);
        assertFalse(ClickUtils.isFastClick(50));
        assertTrue(ClickUtils.isFastClick(50));
        Thread.sleep(80);
        assertFalse(ClickUtils.isFastClick(50));
    }
}
