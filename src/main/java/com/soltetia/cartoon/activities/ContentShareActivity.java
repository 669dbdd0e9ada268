/*
 * Shows a grid of share targets and sends the content passed in the launching Intent to the chosen
 * platform through ShareSDK, or copies its link to the clipboard. initData reads the extras into
 * fields, builds the grid items and, for remote shares, hides the grid until a server request
 * replaces the text, image address and link. A tap on a platform item builds that platform's share
 * parameters from those shared fields, marks the item busy so repeat taps are ignored, and
 * registers a listener whose callbacks post a result code to ShareResultHandler, which shows a
 * toast and closes the screen. For shares started from the reader, a launcher image from the
 * assets is copied to external storage when missing, so some platforms can send it as a local
 * picture.
 */
package com.soltetia.cartoon.activities;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.soltetia.cartoon.adapter.ShareItemAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetShareDetailBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.entity.ShardEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The TYPE_ constants are the values read from the shareType extra; code compares against
 * TYPE_REMOTE and TYPE_IMAGE, so any other value takes the text paths.
 */
public class ContentShareActivity extends BaseActivity {

    /**
     * 文字类型的分享
     */
    public static final int TYPE_TEXT = 0;
    /**
     * 需要远程下载文件地址的类型
     */
    public static final int TYPE_REMOTE = 1;

    /**
     * 图片分享
     */
    public static final int TYPE_IMAGE = 2;

    /**
     * Built once when the class loads, from the external storage root; copyLogoAsset creates this
     * folder when it does not exist yet.
     */
    private static final String shareDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/米读/";
    /**
     * Local picture sent by QQ, QZone and WeChat when shareFrom names ReadActivity and no image
     * address is set; the file exists only after copyLogoAsset has copied it.
     */
    private static final String shareLogoPath = shareDirPath + "share_logo.png";

    private ImageView exitButton;
    private GridView gridView;
    private ShareItemAdapter adapter;

    /**
     * These fields are read from the Intent and, for remote shares, overwritten by
     * loadShareDetail; the share methods read them at tap time, so a tap sees the latest values.
     */
    private String shareContent;    //分享内容
    private String shareImageUrl;   //分享内容网络图片地址

    private String shareUrl;    //分享内容点击地址

    //微信
    private final int wechatTag = 1;
    //微信朋友圈
    private final int wechatMomentsTag = 2;
    //新浪微博
    private final int weiboTag = 3;
    //QQ好友
    private final int qqTag = 4;
    //QQ空间
    private final int qzoneTag = 5;
    //复制链接
    private final int copyTag = 6;
    //Facebook
    private final int facebookTag = 7;

    private String mangaName;   //漫画或者文章仅仅需要的字段

    /**
     * Defaults to TYPE_TEXT when the extra is missing; it must be read before initShareItems runs,
     * because it decides whether the copy-link item is added.
     */
    private int shareType;  //0是文字，1是有网络资源的，2是图片

    private String sharePath;   //分享本地图片路径

    /**
     * Every platform listener reports through this handler instead of showing toasts or finishing
     * directly.
     */
    private Handler handler;

    /**
     * Compared with ReadActivity's simple class name to choose between the cover, the local logo
     * and the image address.
     */
    private String shareFrom;   //分享来自哪里

    /**
     * Read only by the Sina Weibo share, and used there only when it is non-empty and shareFrom
     * names ReadActivity.
     */
    private String shareMangaCover; //分享文章的封面网络地址

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_content;
    }

    /**
     * View lookup and data setup are all done in initData; this hook does nothing.
     */
    @Override
    protected void initViews(Bundle mBundle) {

    }

    @Override
    protected void initData() {
        exitButton = (ImageView) findViewById(R.id.iv_right_exit);
        gridView = (GridView) findViewById(R.id.gv_shard_content);
        // The adapter has to exist before initShareItems, which adds the items to it.
        adapter = new ShareItemAdapter();
        gridView.setAdapter(adapter);

        handler = new ShareResultHandler(this);

        // Callers must put the extras under exactly these keys, including the image key as written
        // here.
        Intent mIntent = getIntent();
        shareContent = mIntent.getStringExtra("shareContent");
        shareUrl = mIntent.getStringExtra("shareUrl");
        shareType = mIntent.getIntExtra("shareType", 0);
        mangaName = mIntent.getStringExtra("mangaName");
        sharePath = mIntent.getStringExtra("sharePath");
        shareImageUrl = mIntent.getStringExtra("shareImgeUrl");
        shareFrom = mIntent.getStringExtra("shareFrom");
        shareMangaCover = mIntent.getStringExtra("shareMangaCover");
        // Runs after shareType is read, since the copy-link item depends on it.
        initShareItems();

        // For remote shares the grid stays invisible until loadShareDetail succeeds with data, so
        // no tap can use the Intent's values before the server's values arrive.
        if (shareType == TYPE_REMOTE) {
            showProgress();
            gridView.setVisibility(View.INVISIBLE);
            loadShareDetail();
        }

        // The logo file is copied only when shareFrom holds ReadActivity's simple class name. QQ,
        // QZone and WeChat later use that file when shareFrom names ReadActivity and no image
        // address is set.
        if (!StringUtils.isEmptyString(shareFrom)) {
            if (shareFrom.equals(ReadActivity.class.getSimpleName())) {
                //拷贝logo
                copyLogoAsset();
            }
        }
    }

    @Override
    protected void initListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished first and the back event tracked afterwards, both within
                // the same click.
                finish();
                EventTracker.trackContentShareBack(ContentShareActivity.this);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position past the adapter's end; such a click does nothing.
                if (adapter == null || adapter.getCount() <= position) {
                    return;
                }

                ShardEntity itemEntity = (ShardEntity) adapter.getItem(position);
                // isClick is set before a platform share starts and cleared by resetShareState in
                // that platform's callbacks, so a second tap on the same item while its share is
                // pending returns here; other items stay clickable.
                if (itemEntity.isClick()) { //防止狂按
                    return;
                }

                // Copying the link needs no network, so only platform shares are blocked when
                // offline, with a toast.
                if (itemEntity.getTag() != copyTag && !DeviceUtils.isNetworkAvailable(ContentShareActivity.this)) {
                    ToastUtils.showToast(getString(R.string.str_share_not_network));
                    return;
                }

                // Each branch marks its item busy, calls the method that builds and sends that
                // platform's share, then records the chosen platform; for example tag 3 (weiboTag)
                // leads to setTitleBarColor, which shares to Sina Weibo.
                if (itemEntity.getTag() == wechatTag) {
                    itemEntity.setIsClick(true);
                    unregisterRealNameReceiver();   //微信朋友
                    EventTracker.trackContentSharePlatform(ContentShareActivity.this, "wechat");
                } else if (itemEntity.getTag() == wechatMomentsTag) {
                    itemEntity.setIsClick(true);
                    registerRealNameReceiver(); //朋友圈
                    EventTracker.trackContentSharePlatform(ContentShareActivity.this, "wechatmoments");
                } else if (itemEntity.getTag() == qzoneTag) {
                    itemEntity.setIsClick(true);
                    invokeIntentMethod();   //QZone
                    EventTracker.trackContentSharePlatform(ContentShareActivity.this, "qzone");
                } else if (itemEntity.getTag() == qqTag) {
                    itemEntity.setIsClick(true);
                    initHttpTaskList(); //QQ好友
                    EventTracker.trackContentSharePlatform(ContentShareActivity.this, "qq");
                } else if (itemEntity.getTag() == weiboTag) {
                    itemEntity.setIsClick(true);
                    setTitleBarColor(); //新浪微博
                    EventTracker.trackContentSharePlatform(ContentShareActivity.this, "sinaweibo");
                } else if (itemEntity.getTag() == copyTag) {
                    //复制链接
                    copyToClipboard(StringUtils.toStringOrEmpty(shareUrl));
                    // Unlike the other branches, copy never marks the item busy, so repeated taps
                    // copy again; a null link is turned into an empty string before copying.
                    EventTracker.trackContentSharePlatform(ContentShareActivity.this, "copy_link");
                } else if (itemEntity.getTag() == facebookTag) {
                    itemEntity.setIsClick(true);
                    shareToFacebook();  //分享到Facebook
                    EventTracker.trackContentSharePlatform(ContentShareActivity.this, "facebook");
                }
            }
        });
    }

    /**
     * Picks the clipboard API by SDK level: below 11 it uses the older text-only
     * android.text.ClipboardManager, otherwise copyTextWithClipData. Both paths show the same
     * success toast and leave the screen open.
     */
    @SuppressWarnings("deprecation")
    public void copyToClipboard(String paramText) {
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(paramText);
            ToastUtils.showToast(getResources().getString(R.string.str_copy_ok), ToastUtils.ToastPersonType.SUCCEED);
        } else {
            copyTextWithClipData(paramText);
            ToastUtils.showToast(getResources().getString(R.string.str_copy_ok), ToastUtils.ToastPersonType.SUCCEED);
        }
    }

    @TargetApi(11)
    private void copyTextWithClipData(String paramText) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        // The "text" label only names the clip for the system; paramText is the copied content.
        ClipData clip = ClipData.newPlainText("text", paramText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Turns a result code into a toast and then finishes the activity: 0 is failure, 1 success, 2
     * cancel, and any other code shows no toast but still finishes. The no-argument Handler
     * constructor binds it to the Looper of the thread that created it, so handleMessage runs
     * there. The context must be a ContentShareActivity because it is cast before finish.
     */
    static class ShareResultHandler extends android.os.Handler {
        Context context;

        ShareResultHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 失败
                    ToastUtils.showToast(context.getResources().getString(R.string.str_share_error), ToastUtils.ToastPersonType.FAILURE);
                    break;

                case 1:
                    //成功
                    ToastUtils.showToast(context.getResources().getString(R.string.str_share_ok), ToastUtils.ToastPersonType.SUCCEED);
                    break;

                case 2:
                    //取消
                    ToastUtils.showToast(context.getResources().getString(R.string.str_share_cancel), ToastUtils.ToastPersonType.FAILURE);
                    break;
            }
            ContentShareActivity activity = (ContentShareActivity) context;
            activity.finish();
        }
    }

    /**
     * Clears the busy flag of the first item whose tag matches, so it can be tapped again; nothing
     * happens when the adapter is missing or no item carries that tag.
     */
    private void resetShareState(int tag) {
        if (adapter == null) {
            return;
        }

        List<ShardEntity> data = adapter.getData();
        for (ShardEntity entity : data) {
            if (tag == entity.getTag()) {
                entity.setIsClick(false);
                break;
            }
        }
    }

    /**
     * 分享到新浪微博
     */
    private void setTitleBarColor() {
        Platform.ShareParams sp = new Platform.ShareParams();
        String shareTextContent = StringUtils.toStringOrEmpty(shareContent) + StringUtils.toStringOrEmpty(shareUrl);
        if (TextUtils.isEmpty(shareTextContent))
            sp.setText(getResources().getString(com.johnny.R.string.app_name));
        else
            sp.setText(shareTextContent);
        // Image shares send the local file path; other shares send the manga cover when it is set
        // and shareFrom names ReadActivity, otherwise the image address, or an empty string when
        // that is unset.
        if (shareType == TYPE_IMAGE) {
            sp.setImagePath(StringUtils.isEmptyString(sharePath) ? "" : sharePath);
        } else {
            if (StringUtils.isEmptyString(shareMangaCover) || !shareFrom.equals(ReadActivity.class.getSimpleName())) {
                sp.setImageUrl(TextUtils.isEmpty(shareImageUrl) ? "" : shareImageUrl);
            } else {
                sp.setImageUrl(shareMangaCover);
            }
        }

        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Each callback posts its result code to handler, which toasts and closes the screen, and
        // clears the busy flag for weiboTag.
        sina.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int arg1, Throwable errorCode) {
                handler.sendEmptyMessage(0);
                resetShareState(weiboTag);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hash) {
                handler.sendEmptyMessage(1);
                resetShareState(weiboTag);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(2);
                resetShareState(weiboTag);
            }
        });
        // The listener is set before this call so the outcome of this share reaches it; share
        // itself returns no result.
        sina.share(sp);
    }


    /**
     * 分享到QQ空间
     */
    private void invokeIntentMethod() {
        String shareTextContent = StringUtils.toStringOrEmpty(shareContent) + StringUtils.toStringOrEmpty(shareUrl);

        Platform.ShareParams sp = new Platform.ShareParams();
        // Image shares send only the text, a fixed site address and the local picture; title and
        // title link are not set on this path.
        if (shareType == TYPE_IMAGE) {
            if (TextUtils.isEmpty(shareTextContent)) {
                sp.setText(getResources().getString(com.johnny.R.string.app_name));
            } else {
                sp.setText(shareTextContent);
            }
            sp.setSiteUrl("http://www.comics.example/");
            sp.setImagePath(StringUtils.isEmptyString(sharePath) ? "" : sharePath);
        } else {
            //分享的Logo
            if (StringUtils.isEmptyString(shareFrom) || !shareFrom.equals(ReadActivity.class.getSimpleName()) || !StringUtils.isEmptyString(shareImageUrl)) {
                // The image address is used unless shareFrom names ReadActivity and no address is
                // set; only then is the local logo sent. For example shareFrom "ReadActivity" with
                // an empty address gives shareLogoPath, while the same shareFrom with an address
                // gives that address.
                sp.setImageUrl(TextUtils.isEmpty(shareImageUrl) ? "" : shareImageUrl);
            } else {
                sp.setImagePath(shareLogoPath);
            }
            // The title falls back to the app name when mangaName is empty.
            String mangaTitle = mangaName;
            if (StringUtils.isEmptyString(mangaName)) {
                mangaTitle = getResources().getString(com.johnny.R.string.app_name);
            }
            sp.setTitle(mangaTitle);
            // Without a link, both the title link and the site link point at a fixed site address;
            // otherwise both use shareUrl.
            if (StringUtils.isEmptyString(shareUrl)) {
                sp.setTitleUrl("http://www.comics.example/");  //摘要的超链接
                sp.setSiteUrl("http://www.comics.example/");
            } else {
                sp.setTitleUrl(shareUrl);
                sp.setSiteUrl(shareUrl);
            }

            sp.setSite(getResources().getString(com.johnny.R.string.app_name));
            if (TextUtils.isEmpty(shareTextContent)) {
                sp.setText(getResources().getString(com.johnny.R.string.app_name));
            } else {
                sp.setText(shareTextContent);
            }
        }

        // Results are reported the same way as the Weibo share, clearing the flag for qzoneTag.
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int arg1, Throwable errorCode) {
                handler.sendEmptyMessage(0);
                resetShareState(qzoneTag);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hash) {
                handler.sendEmptyMessage(1);
                resetShareState(qzoneTag);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(2);
                resetShareState(qzoneTag);
            }
        });
        qzone.share(sp);
    }


    /**
     * 分享到QQ好友
     */
    private void initHttpTaskList() {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Image shares send only the local picture path; title, link and text are left unset on
        // that path.
        if (shareType == TYPE_IMAGE) {
            sp.setImagePath(StringUtils.isEmptyString(sharePath) ? "" : sharePath);
        } else {
            String mangaTitle = mangaName;
            if (StringUtils.isEmptyString(mangaName)) {
                mangaTitle = getResources().getString(com.johnny.R.string.app_name);
            }
            sp.setTitle(mangaTitle);
            // A null or empty link is sent as an empty string.
            sp.setTitleUrl(TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
            // Unlike the Weibo and QZone shares, the text here is the content alone, with no link
            // appended.
            if (TextUtils.isEmpty(shareContent))
                sp.setText(getResources().getString(com.johnny.R.string.app_name));
            else
                sp.setText(shareContent);
            // Same picture rule as QZone: the local logo only when shareFrom names ReadActivity
            // and the image address is empty.
            if (StringUtils.isEmptyString(shareFrom) || !shareFrom.equals(ReadActivity.class.getSimpleName()) || !StringUtils.isEmptyString(shareImageUrl)) {
                sp.setImageUrl(TextUtils.isEmpty(shareImageUrl) ? "" : shareImageUrl);
            } else {
                sp.setImagePath(shareLogoPath);
            }
        }

        // Results are reported as in the other shares, clearing the flag for qqTag.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int arg1, Throwable errorCode) {
                handler.sendEmptyMessage(0);
                resetShareState(qqTag);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hash) {
                handler.sendEmptyMessage(1);
                resetShareState(qqTag);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(2);
                resetShareState(qqTag);
            }
        });
        qq.share(sp);
    }


    /**
     * 分享到微信朋友圈
     */
    private void registerRealNameReceiver() {
        // The WeChat platforms are looked up by name string rather than by a platform class
        // constant.
        Platform circleOfFriends = ShareSDK.getPlatform("WechatMoments");
        Platform.ShareParams sp = new Platform.ShareParams();
        // With empty content the app name becomes the text and the title is mangaName or the app
        // name; otherwise the title joins mangaName and the content with a colon, e.g. "Hero" and
        // "new chapter" give "Hero:new chapter", or is the content alone when mangaName is empty.
        if (TextUtils.isEmpty(shareContent)) {
            sp.setText(getResources().getString(com.johnny.R.string.app_name));
            sp.setTitle(StringUtils.isEmptyString(mangaName) ? getResources().getString(com.johnny.R.string.app_name) : mangaName);
        } else {
            sp.setText(shareContent);
            if (StringUtils.isEmptyString(mangaName)) {
                sp.setTitle(shareContent);
            } else {
                sp.setTitle(mangaName + ":" + shareContent);
            }
        }
        if (shareType == TYPE_IMAGE) {
            sp.setImagePath(StringUtils.isEmptyString(sharePath) ? "" : sharePath);
        } else {
            // Non-image shares send the local logo when shareFrom names ReadActivity and no
            // address is set, the address when one is set, and no picture otherwise.
            if (!StringUtils.isEmptyString(shareFrom) && shareFrom.equals(ReadActivity.class.getSimpleName()) && StringUtils.isEmptyString(shareImageUrl)) {
                sp.setImagePath(shareLogoPath);
            } else if (!StringUtils.isEmptyString(shareImageUrl)) {
                sp.setImageUrl(shareImageUrl);
            }
        }
        // A non-empty link makes this a web page share of that link whatever shareType is; without
        // one, image shares go as an image and the rest as plain text.
        if (TextUtils.isEmpty(shareUrl)) {
            if (shareType == TYPE_IMAGE) {
                sp.setShareType(Platform.SHARE_IMAGE);
            } else {
                sp.setShareType(Platform.SHARE_TEXT);
            }
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(shareUrl);
        }

        circleOfFriends.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int arg1, Throwable errorCode) {
                handler.sendEmptyMessage(0);
                resetShareState(wechatMomentsTag);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hash) {
                handler.sendEmptyMessage(1);
                resetShareState(wechatMomentsTag);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(2);
                resetShareState(wechatMomentsTag);
            }
        });
        circleOfFriends.share(sp);
    }

    /**
     * 分享到微信好友
     */
    private void unregisterRealNameReceiver() {
        Platform weChat = ShareSDK.getPlatform("Wechat");
        Platform.ShareParams sp = new Platform.ShareParams();
        if (TextUtils.isEmpty(shareContent)) {
            sp.setText(getResources().getString(com.johnny.R.string.app_name));
        } else {
            sp.setText(shareContent);
        }
        // The title is mangaName, or the app name when it is empty; the content is never part of
        // the title here, unlike the Moments share.
        sp.setTitle(StringUtils.isEmptyString(mangaName) ? getResources().getString(com.johnny.R.string.app_name) : mangaName);
        if (shareType == TYPE_IMAGE) {
            sp.setImagePath(StringUtils.isEmptyString(sharePath) ? "" : sharePath);
        } else {
            // Same picture rule as the Moments share.
            if (!StringUtils.isEmptyString(shareFrom) && shareFrom.equals(ReadActivity.class.getSimpleName()) && StringUtils.isEmptyString(shareImageUrl)) {
                sp.setImagePath(shareLogoPath);
            } else if (!StringUtils.isEmptyString(shareImageUrl)) {
                sp.setImageUrl(shareImageUrl);
            }
        }
        // Same share-type choice as the Moments share: a non-empty shareUrl selects a web page
        // share.
        if (TextUtils.isEmpty(shareUrl)) {
            if (shareType == TYPE_IMAGE) {
                sp.setShareType(Platform.SHARE_IMAGE);
            } else {
                sp.setShareType(Platform.SHARE_TEXT);
            }
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(shareUrl);
        }

        // Results are reported as in the other shares, clearing the flag for wechatTag.
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int arg1, Throwable errorCode) {
                handler.sendEmptyMessage(0);
                resetShareState(wechatTag);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hash) {
                handler.sendEmptyMessage(1);
                resetShareState(wechatTag);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(2);
                resetShareState(wechatTag);
            }
        });
        weChat.share(sp);
    }


    /**
     * 分享到facebook
     */
    private void shareToFacebook() {
        // The text is shareContent, or a fixed literal when it is empty; shareImageUrl, or an
        // empty string when unset, is passed as the image path.
        Facebook.ShareParams sp = new Facebook.ShareParams();
        if (TextUtils.isEmpty(shareContent))
            sp.setText("米读");
        else
            sp.setText(shareContent);
        sp.setImagePath(TextUtils.isEmpty(shareImageUrl) ? "" : shareImageUrl);
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        // These callbacks only post the result code; no resetShareState call is made, and the
        // screen closes when the message is handled.
        facebook.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int arg1, Throwable errorCode) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hash) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(2);
            }
        });
        facebook.share(sp);
    }

    /**
     * Builds the grid entries in display order: WeChat, Moments, Sina Weibo, QQ, QZone, then copy
     * link when the share is not an image, so the grid holds six items, or five for TYPE_IMAGE.
     * Each item's tag is what onItemClick dispatches on.
     */
    private void initShareItems() {
        List<ShardEntity> items = new ArrayList<>();

        ShardEntity wechatItem = new ShardEntity();
        wechatItem.setShardName(getString(R.string.str_wechat));
        wechatItem.setShardIconId(R.mipmap.logo_wechat_shard);
        wechatItem.setTag(wechatTag);

        ShardEntity momentsItem = new ShardEntity();
        momentsItem.setShardName(getString(R.string.str_wechat_moments));
        momentsItem.setShardIconId(R.mipmap.logo_wechat_moments_shard);
        momentsItem.setTag(wechatMomentsTag);

        ShardEntity weiboItem = new ShardEntity();
        weiboItem.setShardName(getString(R.string.str_weibo));
        weiboItem.setShardIconId(R.mipmap.logo_sina_weibo_shard);
        weiboItem.setTag(weiboTag);

        ShardEntity qqItem = new ShardEntity();
        qqItem.setShardName(getString(R.string.str_qq));
        qqItem.setShardIconId(R.mipmap.logo_qq_shard);
        qqItem.setTag(qqTag);

        ShardEntity qzoneItem = new ShardEntity();
        qzoneItem.setShardName(getString(R.string.str_qzone));
        qzoneItem.setShardIconId(R.mipmap.logo_qzone_shard);
        qzoneItem.setTag(qzoneTag);

        items.add(wechatItem);
        items.add(momentsItem);
        items.add(weiboItem);
        items.add(qqItem);
        items.add(qzoneItem);

        //图片类型的不支持复制链接
        if (shareType != TYPE_IMAGE) {
            ShardEntity copyItem = new ShardEntity();
            copyItem.setShardName(getString(R.string.str_copy_addr));
            copyItem.setShardIconId(R.mipmap.logo_copy_shard);
            copyItem.setTag(copyTag);

            items.add(copyItem);
        }

        adapter.addData(items);
    }

    /**
     * 加载分享详情
     */
    private void loadShareDetail() {
        // Requests the share detail from the server; the outcome arrives through this listener.
        ApiRequests.getShareDetail(new MHRCallbackListener<GetShareDetailBean>() {
            @Override
            public void onSuccess(GetShareDetailBean data) {
                // Progress is hidden on every outcome; a null body leaves the Intent values and
                // the hidden grid unchanged.
                hideProgress();
                if (data == null) {
                    return;
                }

                // Null fields become empty strings, so later share code sees "" instead of null.
                shareContent = StringUtils.toStringOrEmpty(data.getShareContent());
                shareImageUrl = StringUtils.toStringOrEmpty(data.getShareIcon());
                shareUrl = StringUtils.toStringOrEmpty(data.getShareUrl());

                // Only this path shows the grid; after a null body, an error or a failure it stays
                // invisible and the exit button is the way out.
                gridView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showToast(StringUtils.toStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                hideProgress();
                // A null exception produces no toast, only the hidden progress.
                if (e != null) {
                    ToastUtils.showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Copies the launcher image from the app assets to shareLogoPath, creating the folder first;
     * the copy is skipped when a file is already there.
     */
    private void copyLogoAsset() {
        if (logoExists()) { //存在就不用拷贝
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getResources().getAssets().open("ic_launcher.png");
            File file = new File(shareDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            fos = new FileOutputStream(shareLogoPath);
            // Copies in 512-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[512];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            // The streams are closed here on success and closed again in finally, which also
            // covers an exception thrown during the copy.
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partial file keeps logoExists from treating a broken copy as finished,
            // so the next call tries again.
            new File(shareLogoPath).delete();
        } finally {
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(is);
        }
    }

    /**
     * Only existence is checked; the file's size and content are not compared.
     */
    private boolean logoExists() {
        File file = new File(shareLogoPath);
        return file.exists();
    }
}
