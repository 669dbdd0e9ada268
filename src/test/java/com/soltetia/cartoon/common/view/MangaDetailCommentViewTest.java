/*
 * Opens a whole detail activity for manga 1 against a local API server as user 1001. It finds the
 * comment view inside the pager and checks the list after each action. Posts and likes are
 * confirmed twice: in the list's adapter and in the server's own "community" data. Between steps,
 * AccountTesting.waitFor waits on a condition, because the screen's requests finish later than the
 * calls that start them.
 */
package com.soltetia.cartoon.common.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.entity.HotCommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A manga's comments on its detail page: listed from the server, one posted (an empty one refused), one liked. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MangaDetailCommentViewTest {

    /**
     * Depth-first search: the view itself first, then each child's subtree in order. Returns null
     * when no MangaDetailCommentView is found, which the waits treat as not ready yet.
     */
    private static MangaDetailCommentView find(View view) {
        if (view instanceof MangaDetailCommentView) {
            return (MangaDetailCommentView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MangaDetailCommentView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the position of the first HotCommentEntity whose text equals content, or -1. A null
     * adapter also gives -1, since the loop checks it on every pass. Items of other types are
     * skipped by the instanceof check.
     */
    private static int row(ListView list, String content) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof HotCommentEntity && content.equals(((HotCommentEntity) item).getCommentContent())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the server's stored record for a comment by its text, or null. The like check later
     * reads commentHots from this same object, so it depends on getting the server's live record.
     */
    private static JSONObject stored(ApiServer server, String content) {
        for (Object o : server.data("community").getJSONArray("mangaComments")) {
            if (content.equals(((JSONObject) o).getString("commentContent"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void listsPostsAndLikesComments() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", 1);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        MangaDetailViewPager pager = (MangaDetailViewPager) activity.findViewById(R.id.viewPager);
        // the comments page loads as it is made, and again as it is selected: selected once loaded
        AccountTesting.waitFor(() -> pager.getAdapter() != null && row((ListView) ((com.soltetia.cartoon.adapter.DetailPagerAdapter) pager.getAdapter())
                .getViews().get(pager.getAdapter().getCount() - 1).findViewById(R.id.listview), "期待下一话！") >= 0);
        // The wait above has already seen the comment in the last page's list. Selecting that page
        // triggers the second load, and the next wait finds the view again through find.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AccountTesting.waitFor(() -> find(pager) != null && row((ListView) find(pager).findViewById(R.id.listview), "期待下一话！") >= 0);
        MangaDetailCommentView comments = find(pager);
        assertNotNull(comments);
        ListView list = (ListView) comments.findViewById(R.id.listview);
        assertTrue(row(list, "海港的夕阳画得太美了。") >= 0);

        int count = server.data("community").getJSONArray("mangaComments").size();
        EditText input = (EditText) comments.findViewById(R.id.et_send);
        // Whitespace-only text must be refused: after the click and one wait, the server still
        // holds the same number of comments.
        input.setText("  ");
        comments.findViewById(R.id.iv_send).performClick();
        AccountTesting.waitFor(() -> true);
        assertEquals(count, server.data("community").getJSONArray("mangaComments").size());

        // System.nanoTime makes the text unique, so row and stored find this run's comment and not
        // one left on the shared server by another test.
        String text = "灯塔那页好看" + System.nanoTime();
        input.setText(text);
        comments.findViewById(R.id.iv_send).performClick();
        AccountTesting.waitFor(() -> row(list, text) >= 0);
        JSONObject mine = stored(server, text);
        assertNotNull(mine);
        assertEquals(1, mine.getIntValue("mangaId"));
        assertTrue(row(list, text) >= 0);

        // Builds a fresh row view for the new comment and clicks its like control. The wait then
        // rereads the adapter item until its hot count reaches 1.
        View row = list.getAdapter().getView(row(list, text), null, list);
        row.findViewById(R.id.tv_comment_nice).performClick();
        AccountTesting.waitFor(() -> ((HotCommentEntity) list.getAdapter().getItem(row(list, text))).getCommentHots() == 1);
        assertEquals(1, mine.getIntValue("commentHots"));
        // A second fresh view is bound after the count changed, so its label must show the updated
        // "1".
        View again = list.getAdapter().getView(row(list, text), null, list);
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_comment_nice)).getText().toString());
    }
}
