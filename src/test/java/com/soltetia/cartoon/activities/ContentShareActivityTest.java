package com.soltetia.cartoon.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.entity.ShardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing a post as its page hands it over: the link copied; a platform, not signed in through the share stand-in, fails and closes the sheet. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentShareActivityTest {
    private static final int QQ = 4, COPY = 6;

    private static void click(GridView grid, int tag) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShardEntity) grid.getAdapter().getItem(i)).getTag() == tag) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no platform " + tag);
    }

    @Test
    public void copiesTheLinkAndReportsAFailedShare() throws Exception {
        AccountTesting.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentShareActivity.class)
                .putExtra("shareContent", "灯塔守夜人的故事").putExtra("shareUrl", "share/post/512").putExtra("shareImgeUrl", "");
        ContentShareActivity activity = Robolectric.buildActivity(ContentShareActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_shard_content);

        click(grid, COPY);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("share/post/512", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.str_copy_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        click(grid, QQ);
        AccountTesting.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.str_share_error), ShadowToast.getTextOfLatestToast());
    }
}
