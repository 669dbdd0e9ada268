/*
 * Fills in the manga-specific parts of the shared comment-thread screen. CommentDialogBaseActivity
 * runs the screen and calls back here for the prefix, the list adapter, the thread request and the
 * reply request. The ids used in the requests (commentId, topicId, itemId) are fields of that base
 * class and are not set in this file.
 */
package com.soltetia.cartoon.activities;

import android.widget.ListView;

import com.soltetia.cartoon.adapter.CommentDialogAdapter;
import com.soltetia.cartoon.adapter.TemplateAdapter;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.CommentDialogEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;

/**
 * The reply thread under a manga comment (manga/getCommentDialogDetail), answered through
 * manga/replyComment. Extras: mangaCommentId, mangaTopicId, mangaUserId, mangaToUserId, mangaId.
 */
public class MangaCommentDialogActivity extends CommentDialogBaseActivity {
    @Override
    protected String extraPrefix() {
        // Every extra this screen takes begins with this prefix, as the names listed above show.
        return "manga";
    }

    @Override
    protected TemplateAdapter<CommentDialogEntity> createAdapter(ListView listView) {
        CommentDialogAdapter adapter = new CommentDialogAdapter();
        // The adapter is handed the list view it will fill before the base class receives it.
        adapter.setListView(listView);
        return adapter;
    }

    @Override
    protected void requestThread(MHRCallbackListener<ArrayList<CommentDialogEntity>> listener) {
        // The base class passes in the listener that receives the thread, so this method only
        // chooses which request to send.
        ApiRequests.getMangaCommentDialogDetail(0, 50, commentId, topicId, listener);
    }

    @Override
    protected void requestReply(int answered, String toUserName, String content, MHRCallbackListener<SendCommentBean> listener) {
        ApiRequests.replyMangaComment(itemId, topicId, answered, StringUtils.toStringOrEmpty(UserSession.getNickName()), "", toUserName, content, listener);
    }
}
