/*
 * Checks two StringUtils helpers by return value alone, under Robolectric; each assertion pairs
 * one fixed input with its expected output.
 */
package com.soltetia.cartoon.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The counts the lists show (万 and 亿 with one rounded decimal) and what counts as no text. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void countsShowInTenThousandsAndHundredMillionsRoundedToOneDecimal() {
        assertEquals("9999", StringUtils.formatCount(9999));
        assertEquals("1.2万", StringUtils.formatCount(12345));
        // 19950 is 1.995 in ten-thousands, which rounds to 2.0 at one decimal and is shown as "2万"
        // with no trailing ".0".
        assertEquals("2万", StringUtils.formatCount(19950));
        assertEquals("1.5亿", StringUtils.formatCount(150000000));
    }

    @Test
    public void theTextNullAndBlanksAreEmptyButNotBlankObjects() {
        assertTrue(StringUtils.isEmptyString("null"));
        assertTrue(StringUtils.isEmptyString(" \t\r\n"));
        assertFalse(StringUtils.isBlankObject("null"));
    }
}
