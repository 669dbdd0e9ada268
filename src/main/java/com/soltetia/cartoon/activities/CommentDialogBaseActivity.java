/*
 * Holds the shared flow of the comment-thread screens, while each subclass supplies the extras
 * prefix, the adapter and the two network requests. initViews reads the ids from the intent.
 * initData builds the views and the adapter and starts loading the thread, and initListeners wires
 * the back and send buttons. replyTarget is the state that the reply tap and sending share: when
 * it is null a reply answers the comment the screen opened on, otherwise it answers the tapped
 * reply. A successful send clears it and reloads the thread.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.TemplateAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.CommentDialogEntity;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

import java.util.ArrayList;

/**
 * The reply thread under a comment, with an input to answer the comment or, after a tap on one of
 * the thread, that reply. The manga and novel screens differ in their extras' prefix, adapter and
 * paths. Extras: PREFIXCommentId, PREFIXTopicId, PREFIXUserId, PREFIXToUserId, PREFIXId.
 */
public abstract class CommentDialogBaseActivity extends BaseActivity {
    protected int itemId;
    protected int commentId;
    protected int topicId;
    private CommentDialogEntity replyTarget;

    private TextView titleView;
    private ListView listView;
    private EditText inputEdit;
    private CharSequence defaultHint;
    private TextView sendView;
    private TemplateAdapter<CommentDialogEntity> adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Missing extras default to 0. extraPrefix is already called here, so a subclass must
        // answer it without state it sets later.
        itemId = getIntent().getIntExtra(extraPrefix() + "Id", 0);
        commentId = getIntent().getIntExtra(extraPrefix() + "CommentId", 0);
        topicId = getIntent().getIntExtra(extraPrefix() + "TopicId", 0);
    }

    /** "manga" or "book": the prefix of the extras the comment lists put in. */
    protected abstract String extraPrefix();

    /** The thread's adapter, bound to its list view. */
    protected abstract TemplateAdapter<CommentDialogEntity> createAdapter(ListView listView);

    /**
     * The list passed to the listener replaces the adapter's data; a null result leaves the list
     * unchanged.
     */
    protected abstract void requestThread(MHRCallbackListener<ArrayList<CommentDialogEntity>> listener);

    /**
     * answered is the id of the comment being answered. toUserName is the author being answered,
     * and it is empty when answering the comment the screen opened on.
     */
    protected abstract void requestReply(int answered, String toUserName, String content, MHRCallbackListener<SendCommentBean> listener);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_dialog;
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_comment);
        inputEdit = (EditText) findViewById(R.id.et_send);
        // Keeps the original hint so it can be restored after a successful send clears the reply
        // target.
        defaultHint = inputEdit.getHint();
        sendView = (TextView) findViewById(R.id.tv_send);
        titleView.setText(R.string.str_comment_dialog_title);
        adapter = createAdapter(listView);
        listView.setAdapter(adapter);
        loadThread();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    private void loadThread() {
        requestThread(new MHRCallbackListener<ArrayList<CommentDialogEntity>>() {
            @Override
            public void onSuccess(ArrayList<CommentDialogEntity> result) {
                // isFinishing drops a reply that arrives after the screen has started closing.
                if (result != null && !isFinishing()) {
                    adapter.setData(result);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onFailure(HttpException e) {
                toastRes(R.string.str_apperr);
            }
        });
    }

    /** A tap on a reply of the thread makes the next reply answer it. */
    public void onCommentClick(CommentDialogEntity entity, int position) {
        replyTarget = entity;
        // The hint becomes the str_reply text followed by the user name; a null name adds nothing.
        inputEdit.setHint(getString(R.string.str_reply) + StringUtils.toStringOrEmpty(entity.getUserName()));
        showSoftKeyboard(inputEdit);
    }

    private void sendReply() {
        String content = inputEdit.getText().toString();
        // Whitespace-only text is refused before any request, but the untrimmed text is what gets
        // sent.
        if (StringUtils.isEmptyString(content.trim())) {
            toastRes(R.string.str_send_post_content_error);
            return;
        }
        // After a tap on a reply with comment id 42, answered is 42; with no tap it is the opening
        // commentId.
        int answered = replyTarget == null ? commentId : replyTarget.getCommentId();
        String toUserName = replyTarget == null ? "" : StringUtils.toStringOrEmpty(replyTarget.getUserName());
        requestReply(answered, toUserName, content, new MHRCallbackListener<SendCommentBean>() {
                @Override
                public void onSuccess(SendCommentBean result) {
                    inputEdit.setText("");
                    // The reset happens only on success, so after a failure the typed text and
                    // target stay for a retry.
                    replyTarget = null;
                    inputEdit.setHint(defaultHint);
                    hideSoftKeyboard(inputEdit);
                    if (result != null) {
                        toast(result.getMessage());
                    }
                    // Fetches the whole thread again so the new reply appears.
                    loadThread();
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    toast(errorMessage);
                }

                @Override
                public void onFailure(HttpException e) {
                    toastRes(R.string.str_apperr);
                }
            });
    }
}
