package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.ManhuarenApplication;

/**
 * Sizes of the detail page's fixed parts: the title bar and the rows of the chapter grid.
 */
public class LayoutUtils {

    /** The title bar: 44 dp. */
    public static int getTopBarHeight() {
        return (int) ManhuarenApplication.dpToPxFloat(44);
    }

    /** A grid of rowCount chapter rows, each 40 dp high with a 10 dp gap. */
    public static int getGridHeight(int rowCount) {
        return (int) (ManhuarenApplication.dpToPxFloat(50) * rowCount);
    }
}
