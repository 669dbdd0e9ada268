package com.soltetia.cartoon.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.TxtDetailPagerAdapter;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.common.view.TxtDSectionView;
import com.soltetia.cartoon.module.save.CollectBookStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A novel's detail: info and catalogue from the server replacement, collect, and read. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TxtDetailActivityTest {

    private TxtDetailActivity open(int bookId) throws Exception {
        NovelTesting.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtDetailActivity.class);
        intent.putExtra("bookId", bookId);
        return NovelTesting.start(TxtDetailActivity.class, intent);
    }

    @Test
    public void showsTheNovelAndItsChapters() throws Exception {
        TxtDetailActivity activity = open(101);
        assertEquals("长安夜话", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("柳", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        activity.findViewById(R.id.tv_tab_section).performClick();
        NovelTesting.settle();
        TxtDSectionView catalogue = (TxtDSectionView) ((TxtDetailPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_detail)).getAdapter()).getViews().get(1);
        int chapters = 0;
        for (TxtBookWordBean word : catalogue.getDescriptor().getBookInfo().getBookWords()) {
            if (word.getSectionId() > 0) {
                chapters++;
            }
        }
        assertEquals(4, chapters);
    }

    @Test
    public void collectPutsItOnTheShelfAndTakesItOff() throws Exception {
        TxtDetailActivity activity = open(102);
        TextView collect = (TextView) activity.findViewById(R.id.tv_collect);
        collect.performClick();
        assertTrue(CollectBookStore.isCollected(UserSession.getAnonUserId(), 102));
        assertEquals(activity.getString(R.string.str_txt_d_collected), collect.getText().toString());
        collect.performClick();
        assertFalse(CollectBookStore.isCollected(UserSession.getAnonUserId(), 102));
    }

    @Test
    public void readOpensTheReaderAtTheFirstChapter() throws Exception {
        TxtDetailActivity activity = open(103);
        activity.findViewById(R.id.tv_read).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TxtReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(103, started.getIntExtra("bookId", -1));
        assertEquals(103001L, started.getLongExtra("bookSectionId", -1));
    }
}
