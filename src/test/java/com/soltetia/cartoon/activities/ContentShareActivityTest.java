/*
 * Opens ContentShareActivity with share extras and works through its GridView of share targets,
 * found by their shown labels. One test copies the link to the clipboard, then taps a platform
 * target and expects that target's click mark to be cleared once the attempt settles. The other
 * starts the screen as if from the reader and checks that the logo file at its static
 * shareLogoPath has been written.
 */
package com.soltetia.cartoon.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.entity.ShardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing a manga or post: the link is copied, and a platform share goes through the share stand-in (no account signed in) and can be tried again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentShareActivityTest {

    /**
     * Matches each item's share name against a string resource, so the test follows the shown
     * label whatever order the targets have. A missing name fails with an AssertionError that
     * names it.
     */
    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ShardEntity) grid.getAdapter().getItem(i)).getShardName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void copiesTheLinkAndTriesAPlatform() throws Exception {
        NovelTesting.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentShareActivity.class);
        intent.putExtra("shareContent", "海港少年");
        intent.putExtra("shareUrl", "http://example.invalid/manga/1");
        ContentShareActivity activity = NovelTesting.start(ContentShareActivity.class, intent);
        GridView grid = (GridView) activity.findViewById(R.id.gv_shard_content);

        int copy = position(grid, activity.getString(R.string.str_copy_addr));
        // The click is given a null view, with the position passed as both position and id.
        grid.performItemClick(null, copy, copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.invalid/manga/1", clipboard.getText().toString());

        int weibo = position(grid, activity.getString(R.string.str_weibo));
        grid.performItemClick(null, weibo, weibo);
        NovelTesting.settle();
        // The target's click flag is false again after settling, so it can be tapped a second
        // time.
        assertFalse(((ShardEntity) grid.getAdapter().getItem(weibo)).isClick());
    }

    /** Shared from the reader (as its share button starts it), the app's logo is laid out as the share picture. */
    @Test
    public void makesTheSharePictureForTheReader() throws Exception {
        NovelTesting.server();
        // The private static shareLogoPath is read by reflection, and the file is deleted first,
        // so a non-empty file afterwards was written by this start.
        java.lang.reflect.Field path = ContentShareActivity.class.getDeclaredField("shareLogoPath");
        path.setAccessible(true);
        java.io.File logo = new java.io.File((String) path.get(null));
        logo.delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentShareActivity.class);
        intent.putExtra("mangaName", "海港少年");
        // shareFrom carries ReadActivity's simple class name, which picks the reader's path
        // through the screen.
        intent.putExtra("shareFrom", ReadActivity.class.getSimpleName());
        NovelTesting.start(ContentShareActivity.class, intent);

        assertTrue(logo.length() > 0);
    }
}
