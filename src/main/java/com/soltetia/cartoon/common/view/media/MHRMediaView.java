package com.soltetia.cartoon.common.view.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The detail page's preview video: a video view over the cover. It plays a URL (or, for video
 * type 1, the one it was given before), pauses, and releases; videoTag 1 means it fills the
 * screen, and leaving full screen gives it back its normal height and tells the title listener.
 */
public class MHRMediaView extends FrameLayout {

    public interface UpdateMediaTitleListener {
        void onUpdateMediaTitle();
    }

    private final VideoView videoView;
    private UpdateMediaTitleListener updateMediaTitleListener;
    private int videoTag = 0;
    private int videoType = 0;
    private int normalScreenHeight;
    private Uri lastUri;
    private boolean uriOpened;

    public MHRMediaView(Context context) {
        this(context, null);
    }

    public MHRMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUpdateMediaTitleListener(UpdateMediaTitleListener listener) {
        this.updateMediaTitleListener = listener;
    }

    public int getVideoTag() {
        return videoTag;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setNormalScreenHeight(int height) {
        this.normalScreenHeight = height;
    }

    public void play(Uri uri) {
        lastUri = uri;
        setVisibility(VISIBLE);
        videoView.setVideoURI(uri);
        uriOpened = true;
        videoView.start();
    }

    public void startPlay() {
        setVisibility(VISIBLE);
        if (lastUri != null && !uriOpened) {
            videoView.setVideoURI(lastUri);
            uriOpened = true;
        }
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void exitFullScreen() {
        videoTag = 0;
        if (normalScreenHeight > 0) {
            getLayoutParams().height = normalScreenHeight;
            requestLayout();
        }
        if (updateMediaTitleListener != null) {
            updateMediaTitleListener.onUpdateMediaTitle();
        }
    }

    public void release() {
        videoView.stopPlayback();
        uriOpened = false;
    }
}
