/*
 * Declares the events a reading view reports to its host: page and chapter loads, page and range
 * changes, page info and auto-play state. The default methods forward alternative event names to
 * these, so an implementer only has to supply the abstract methods.
 */
package com.soltetia.cartoon.module.txtread.readview;

import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;

public interface ReadCallback {
    void onLoadPrevious();

    void onPageChanged(int page);

    void onPageRangeChanged(int start, int end);

    void onChapterLoaded(long chapterId);

    void onPageInfoReady(PageInfoBean pageList);

    void onAutoPlayChanged(boolean isPlaying);

    void onLoadNext();

    void onChapterSelected(long chapterId);

    // RollTxtWidget reports the same events under these names.
    default void onAutoPause(boolean paused) {
        onAutoPlayChanged(paused);
    }

    default void onPageTouched() {
        onLoadPrevious();
    }

    default void onCenterClick() {
        onLoadNext();
    }

    default void loadNextSection(long nextId) {
        onChapterSelected(nextId);
    }

    default void loadPreviousSection(long previousId) {
        onChapterLoaded(previousId);
    }
}
