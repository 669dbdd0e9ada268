package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.entity.HotCommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A chapter's comments: the list from the server replacement, and posting one (an empty one is refused). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentTxtActivityTest {

    private CommentTxtActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentTxtActivity.class);
        intent.putExtra("mangaId", 101);
        intent.putExtra("bookSectionId", 101001L);
        return NovelTesting.start(CommentTxtActivity.class, intent);
    }

    private static boolean listed(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HotCommentEntity && content.equals(((HotCommentEntity) item).getCommentContent())) {
                return true;
            }
        }
        return false;
    }

    private static int stored(ApiServer server, String content) {
        int n = 0;
        for (Object o : server.data("novels").getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (content.equals(c.getString("commentContent")) && c.getLongValue("sectionId") == 101001L) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void listsTheChapterCommentsAndPostsOne() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        CommentTxtActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        assertTrue(listed(list, "开篇就很有画面感。"));
        assertTrue(list.getHeight() > 0);

        ((EditText) activity.findViewById(R.id.et_send)).setText("夜鼓那一段很有味道");
        activity.findViewById(R.id.iv_send).performClick();
        NovelTesting.settle();
        assertEquals(1, stored(server, "夜鼓那一段很有味道"));
        assertTrue(listed(list, "夜鼓那一段很有味道"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        ApiServer server = NovelTesting.server();
        NovelTesting.signIn(1001);
        CommentTxtActivity activity = open();
        int before = server.data("novels").getJSONArray("comments").size();
        ((EditText) activity.findViewById(R.id.et_send)).setText("");
        activity.findViewById(R.id.iv_send).performClick();
        NovelTesting.settle();
        assertEquals(before, server.data("novels").getJSONArray("comments").size());
    }
}
