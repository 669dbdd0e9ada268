package com.pridefen.ads.intercept;

import java.util.ArrayList;

/** File extensions ImageInterceptor treats as images. */
final class ImageExtensionList extends ArrayList<String> {
    ImageExtensionList() {
        add("png");
        add("jpg");
        add("jpeg");
        add("gif");
        add("webp");
        add("bmp");
    }
}
