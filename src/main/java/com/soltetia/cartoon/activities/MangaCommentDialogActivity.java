package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.CommentDialogAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.CommentDialogEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;

import java.util.ArrayList;

/**
 * The reply thread under a manga comment (manga/getCommentDialogDetail), with an input to answer
 * the comment or, after a tap on one of the thread, that reply (manga/replyComment). Extras:
 * mangaCommentId, mangaTopicId, mangaUserId, mangaToUserId, mangaId.
 */
public class MangaCommentDialogActivity extends BaseActivity {
    private int mangaId;
    private int commentId;
    private int topicId;
    private CommentDialogEntity replyTarget;

    private TextView titleView;
    private ListView listView;
    private EditText inputEdit;
    private TextView sendView;
    private CommentDialogAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mangaId = getIntent().getIntExtra("mangaId", 0);
        commentId = getIntent().getIntExtra("mangaCommentId", 0);
        topicId = getIntent().getIntExtra("mangaTopicId", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_dialog;
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_comment);
        inputEdit = (EditText) findViewById(R.id.et_send);
        sendView = (TextView) findViewById(R.id.tv_send);
        titleView.setText(R.string.str_comment_dialog_title);
        adapter = new CommentDialogAdapter();
        adapter.setListView(listView);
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
        ApiRequests.getMangaCommentDialogDetail(0, 50, commentId, topicId, new MHRCallbackListener<ArrayList<CommentDialogEntity>>() {
            @Override
            public void onSuccess(ArrayList<CommentDialogEntity> result) {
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
        inputEdit.setHint(getString(R.string.str_reply) + StringUtils.toStringOrEmpty(entity.getUserName()));
        showSoftKeyboard(inputEdit);
    }

    private void sendReply() {
        String content = inputEdit.getText().toString();
        if (StringUtils.isEmptyString(content.trim())) {
            toastRes(R.string.str_send_post_content_error);
            return;
        }
        int answered = replyTarget == null ? commentId : replyTarget.getCommentId();
        String toUserName = replyTarget == null ? "" : StringUtils.toStringOrEmpty(replyTarget.getUserName());
        ApiRequests.replyMangaComment(mangaId, topicId, answered, StringUtils.toStringOrEmpty(UserSession.getNickName()), "", toUserName, content,
                new MHRCallbackListener<SendCommentBean>() {
                    @Override
                    public void onSuccess(SendCommentBean result) {
                        inputEdit.setText("");
                        replyTarget = null;
                        hideSoftKeyboard(inputEdit);
                        if (result != null) {
                            toast(result.getMessage());
                        }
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
