/*
 * Supplies the novel-comment versions of the hooks that CommentDialogBaseActivity calls: the
 * extras prefix, a TxtCommentDialogAdapter tied to the list, and the two requests that load the
 * thread and post a reply. The fields commentId, topicId and itemId used here belong to the base
 * class.
 */
package com.soltetia.cartoon.activities;

import android.widget.ListView;

import com.soltetia.cartoon.adapter.TxtCommentDialogAdapter;
import com.soltetia.cartoon.adapter.TemplateAdapter;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.CommentDialogEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;

/**
 * The reply thread under a novel comment (book/getCommentDialogDetail), answered through
 * book/replyComment. Extras: bookCommentId, bookTopicId, bookUserId, bookToUserId, bookId.
 */
public class TxtCommentDialogActivity extends CommentDialogBaseActivity {
    @Override
    protected String extraPrefix() {
        return "book";
    }

    @Override
    protected TemplateAdapter<CommentDialogEntity> createAdapter(ListView listView) {
        TxtCommentDialogAdapter adapter = new TxtCommentDialogAdapter();
        adapter.setListView(listView);
        return adapter;
    }

    @Override
    protected void requestThread(MHRCallbackListener<ArrayList<CommentDialogEntity>> listener) {
        // The thread is fetched with the fixed arguments 0 and 50 plus the comment and topic ids,
        // and the result goes to the listener the base class passes in.
        ApiRequests.getBookCommentDialogDetail(0, 50, commentId, topicId, listener);
    }

    @Override
    protected void requestReply(int answered, String toUserName, String content, MHRCallbackListener<SendCommentBean> listener) {
        // The reply targets itemId and topicId. The caller supplies answered and toUserName, and
        // the sender's nickname comes from the session.
        ApiRequests.replyBookComment(itemId, topicId, answered, StringUtils.toStringOrEmpty(UserSession.getNickName()), "", toUserName, content, listener);
    }
}
