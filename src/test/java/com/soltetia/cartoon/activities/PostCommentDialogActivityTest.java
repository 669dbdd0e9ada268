package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.entity.CommentInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A conversation under a post, as the post's page opens it: its replies in the order they were written. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PostCommentDialogActivityTest {

    private static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            contents.add(((CommentInfoEntity) adapter.getItem(i)).getContent());
        }
        return contents;
    }

    @Test
    public void showsTheConversationInOrder() throws Exception {
        AccountTesting.server();
        AccountTesting.logInAs(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentDialogActivity.class)
                .putExtra("strPostSessionId", "9001").putExtra("topicDetailAtyId", "512");
        PostCommentDialogActivity activity = Robolectric.buildActivity(PostCommentDialogActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        AccountTesting.waitFor(() -> contents(list).size() >= 2);
        assertEquals("这一篇写得真好", contents(list).get(0));
        assertEquals("谢谢喜欢", contents(list).get(1));
    }
}
