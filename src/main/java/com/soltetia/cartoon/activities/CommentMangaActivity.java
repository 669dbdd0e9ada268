/*
 * Lists a manga's comments and sends new ones. Whether replyTarget is set decides between a
 * top-level comment and a reply. initData attaches CommentMangaAdapter with the list view, this
 * activity and the manga id, and loadComments fills it. send picks the request, and a successful
 * send clears the input and the target and then reloads the list.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.adapter.CommentMangaAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetDetailCommentEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;

/**
 * All comments on a manga (manga/getComment), with an input to comment on it (manga/comment) or,
 * after a tap on a comment's reply, to answer that comment (manga/replyComment). Extra: mangaId.
 */
public class CommentMangaActivity extends BaseActivity {
    private int mangaId;
    private HotCommentEntity replyTarget;
    private EditText inputEdit;
    private CharSequence defaultHint;
    private CommentMangaAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra gives 0, and that id is then used for loading, posting and replying.
        mangaId = getIntent().getIntExtra("mangaId", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_dialog;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_md_new_comment);
        ListView listView = (ListView) findViewById(R.id.lv_comment);
        inputEdit = (EditText) findViewById(R.id.et_send);
        // Keeps the original hint so it can be restored after a reply is sent.
        defaultHint = inputEdit.getHint();
        adapter = new CommentMangaAdapter();
        adapter.setListView(listView);
        adapter.setActivity(this);
        adapter.setMangaId(mangaId);
        listView.setAdapter(adapter);
        loadComments();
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
                send();
            }
        });
    }

    private void loadComments() {
        // The arguments after mangaId are 0, 20 and 0. No later page is ever requested, so the
        // list shows only what this one call returns.
        ApiRequests.getMangaComment(mangaId, 0, 20, 0, new MHRCallbackListener<GetDetailCommentBean>() {
            @Override
            public void onSuccess(GetDetailCommentBean result) {
                // isFinishing drops a result that arrives after the screen has started closing.
                if (result != null && !isFinishing()) {
                    adapter.setData(new GetDetailCommentEntity(result).getComments());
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

    /** The next comment sent answers this one. */
    public void replyComment(HotCommentEntity entity, int position) {
        replyTarget = entity;
        // A null user name adds nothing, leaving only the str_reply text as the hint.
        inputEdit.setHint(getString(R.string.str_reply) + StringUtils.toStringOrEmpty(entity.getUserName()));
        showSoftKeyboard(inputEdit);
    }

    private void send() {
        String content = inputEdit.getText().toString();
        // Whitespace-only input gets a toast and nothing is sent; otherwise the untrimmed text
        // goes out.
        if (StringUtils.isEmptyString(content.trim())) {
            toastRes(R.string.str_send_post_content_error);
            return;
        }
        // Both requests share one callback, so a new comment and a reply reset the screen the same
        // way.
        MHRCallbackListener<SendCommentBean> callback = new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onSuccess(SendCommentBean result) {
                // Clearing only on success keeps the text and the reply target after a failure, so
                // sending again retries the same message.
                inputEdit.setText("");
                replyTarget = null;
                inputEdit.setHint(defaultHint);
                hideSoftKeyboard(inputEdit);
                loadComments();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onFailure(HttpException e) {
                toastRes(R.string.str_apperr);
            }
        };
        // A missing nick name is sent as an empty string.
        String nickName = StringUtils.toStringOrEmpty(UserSession.getNickName());
        // With no target the comment goes to the manga itself. Otherwise the reply carries the
        // target's topic id, comment id and user name, with an empty string after the nick name.
        if (replyTarget == null) {
            ApiRequests.postMangaComment(mangaId, nickName, content, callback);
        } else {
            ApiRequests.replyMangaComment(mangaId, replyTarget.getTopicId(), replyTarget.getCommentId(), nickName, "",
                    StringUtils.toStringOrEmpty(replyTarget.getUserName()), content, callback);
        }
    }
}
