/*
 * Shows all replies in one post reply's conversation and lets the user add to it. The session id
 * from the intent feeds both the list request and the reply request, and it is also handed to the
 * CommentAdapter. The list loads once in initData and loads again after each successful reply, so
 * a new reply appears only once the server returns it.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.CommentAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.TopicDetailCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

import java.util.HashMap;

/**
 * The conversation under a post's reply (post/getRepliesBySession), with an input to answer in
 * it (post/newReply to the reply that opened the conversation, whose id is the session id).
 * Extra: strPostSessionId.
 */
public class PostCommentDialogActivity extends BaseActivity {
    private String sessionId;

    private ListView listView;
    private EditText inputEdit;
    private CommentAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The session id is read here, before the views exist, because initData and both requests
        // use it.
        sessionId = StringUtils.toStringOrEmpty(getIntent().getStringExtra("strPostSessionId"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_dialog;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_comment_dialog_title);
        listView = (ListView) findViewById(R.id.lv_comment);
        inputEdit = (EditText) findViewById(R.id.et_send);
        adapter = new CommentAdapter();
        adapter.setActivity(this);
        adapter.setSessionId(sessionId);
        listView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, because the response callback writes
        // into the adapter.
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
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    private void loadThread() {
        ApiRequests.getRepliesBySession(sessionId, 0, new MHRCallbackListener<TopicDetailCommentBean>() {
            @Override
            public void onSuccess(TopicDetailCommentBean result) {
                // A response that arrives while the screen is finishing is dropped.
                if (result != null && !isFinishing()) {
                    // Each time, the whole thread is fetched again and given to the adapter in one
                    // call.
                    adapter.setData(new TopicDetailCommentEntity(result).getResult());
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

    private void sendReply() {
        String content = inputEdit.getText().toString();
        // The trim applies only to this check: text made only of spaces is refused, but a valid
        // reply is sent with its spaces as typed.
        if (StringUtils.isEmptyString(content.trim())) {
            toastRes(R.string.str_topic_comment_no_content);
            return;
        }
        ApiRequests.newReply(sessionId, content, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                // The input is cleared and the keyboard hidden only on success, so after an error
                // the typed text stays for another try.
                inputEdit.setText("");
                hideSoftKeyboard(inputEdit);
                // Reloading the thread is how the new reply becomes visible; nothing is added to
                // the list locally.
                loadThread();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onFailure(HttpException e) {
                // Transport failures show a generic comment-error text, while server errors show
                // their own message.
                toastRes(R.string.str_comment_error);
            }
        });
    }
}
