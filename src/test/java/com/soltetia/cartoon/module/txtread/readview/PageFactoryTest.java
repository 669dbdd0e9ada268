/*
 * Checks PageFactory on an 800-high page of width 480: paginate cuts a chapter's text into
 * PageInfoBean ranges, and loadSection with nextPage walks those pages, returning a BookStatus.
 * The chapter text is built from repeated paragraphs, so the page count depends only on the
 * paragraph count and the font size.
 */
package com.soltetia.cartoon.module.txtread.readview;

import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The page factory's rules: a chapter's text cut into pages that cover it once, in order, and page turns that ask for the next chapter at the end. */
@RunWith(RobolectricTestRunner.class)
public class PageFactoryTest {

    private static GetTxtReadBean chapter(String text) {
        GetTxtReadBean bean = new GetTxtReadBean();
        bean.setBookId(101);
        bean.setBookSectionId(101001);
        bean.setBookName("长安夜话");
        bean.setBookSectionName("第1章 夜鼓");
        bean.setBookSectionContent(text);
        bean.setNextId(101002);
        return bean;
    }

    /**
     * Each paragraph ends with its index and a newline, so no two paragraphs are alike. Sixty of
     * them fill more than one page, as the first test asserts.
     */
    private static String text(int paragraphs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) {
            text.append("长安城的更鼓敲过三下，西市的灯笼还亮着，卖胡饼的老汉收起了摊子。第").append(i).append("段。\n");
        }
        return text.toString();
    }

    @Test
    public void pagesCoverTheTextOnceInOrder() {
        PageFactory factory = new PageFactory(RuntimeEnvironment.getApplication(), 480, 800, 30);
        GetTxtReadBean bean = chapter(text(60));
        ArrayList<PageInfoBean> pages = factory.paginate(bean);
        assertTrue(pages.size() > 1);
        assertEquals(0, pages.get(0).getBeginPos());
        // Pages abut: each begins where the previous one ended and its position equals its index.
        // The last one ends at the text length, so no character is skipped or repeated.
        for (int i = 1; i < pages.size(); i++) {
            assertEquals(pages.get(i - 1).getEndPos(), pages.get(i).getBeginPos());
            assertEquals(i, pages.get(i).getPosition());
        }
        assertEquals(bean.getBookSectionContent().length(), pages.get(pages.size() - 1).getEndPos());
    }

    @Test
    public void aBiggerFontGivesMorePages() {
        GetTxtReadBean bean = chapter(text(60));
        // Only the last constructor argument differs (24 and 40), and the larger value must give
        // strictly more pages.
        int small = new PageFactory(RuntimeEnvironment.getApplication(), 480, 800, 24).paginate(bean).size();
        int big = new PageFactory(RuntimeEnvironment.getApplication(), 480, 800, 40).paginate(bean).size();
        assertTrue(big > small);
    }

    @Test
    public void turningPastTheLastPageAsksForTheNextChapter() {
        PageFactory factory = new PageFactory(RuntimeEnvironment.getApplication(), 480, 800, 30);
        GetTxtReadBean bean = chapter(text(3));
        bean.setPageInfoBeans(factory.paginate(bean));
        // For this already paginated three-paragraph chapter, loadSection gives 1. Each remaining
        // page then turns with LOAD_SUCCESS, and one turn past the last page gives
        // LOADING_NEXT_PAGE.
        assertEquals(1, factory.loadSection(bean));
        while (factory.hasNextPage()) {
            assertEquals(BookStatus.LOAD_SUCCESS, factory.nextPage());
        }
        assertEquals(BookStatus.LOADING_NEXT_PAGE, factory.nextPage());
    }
}
