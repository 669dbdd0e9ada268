/*
 * Builds a two-button confirm dialog on BaseDialog from the dialog_confirm layout. initViews binds
 * the title, message and two buttons; initData gives each button a handler that calls the listener
 * stored for that side or, when none is set, closes the dialog. The many setters are aliases that
 * end in the same fields: left, negative and cancel set the left side, while right, positive and
 * confirm set the right. For updates, setForceUpdate, setDownloadUrl and startDownload fetch the
 * apk and pass it to DeviceUtils.installApk once downloaded.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.johnny.download.core.DownloadFileConfiguration;
import com.johnny.download.core.DownloadListener2;
import com.johnny.download.core.DownloadManager2;
import com.johnny.download.entities.DownloadEntity;
import com.kankan.manhua.R;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.DeviceUtils;

import java.io.File;

/**
 * 确认对话框: a message (and an optional title) with a left (cancel) and a right (confirm)
 * button. A button without a listener of its own just closes the dialog. As an update dialog
 * (DialogType.DOWNLOAD) the left button downloads the new version and the right one puts it off.
 */
public class ConfirmDialog extends BaseDialog {

    private TextView titleText;
    private TextView messageText;
    private Button leftButton;
    private Button rightButton;
    /**
     * Null means the button just closes the dialog; a set listener replaces that, so the dialog
     * stays open unless the listener closes it.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private boolean forceUpdate;
    private String downloadUrl;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected int getLayout(int source) {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initViews() {
        // Every setter below reads these views, so calling one before initViews has bound them
        // throws NullPointerException.
        titleText = (TextView) findViewById(R.id.confirm_title);
        messageText = (TextView) findViewById(R.id.confirm_message);
        leftButton = (Button) findViewById(R.id.confirm_left);
        rightButton = (Button) findViewById(R.id.confirm_right);
    }

    @Override
    protected void initData() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each click, so a listener set after initData still takes
                // effect.
                if (leftListener != null) {
                    leftListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        // Null or empty hides the title view with GONE, so it takes no space; any other text shows
        // it.
        titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setLeftButton(String text, int textColor, View.OnClickListener listener) {
        setLeftButton(text, listener);
        // The color is set after the text and listener; the two-argument form leaves the button's
        // current color.
        leftButton.setTextColor(textColor);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        // Text and listener are set together; passing null as the listener restores the close-only
        // behaviour.
        setCancelListener(listener);
    }

    public void setRightButton(String text, int textColor, View.OnClickListener listener) {
        setRightButton(text, listener);
        rightButton.setTextColor(textColor);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        setConfirmListener(listener);
    }

    public void setNegativeButton(String text, int textColor, View.OnClickListener listener) {
        setLeftButton(text, textColor, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setPositiveButton(String text, int textColor, View.OnClickListener listener) {
        setRightButton(text, textColor, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        rightListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setButtonCount(int count) {
        // One button: only the right one.
        leftButton.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
    }

    public void setDialogType(DialogType type) {
        setType(type);
        if (type == DialogType.DOWNLOAD) {
            // These texts override earlier button labels, and a later setLeftButton or
            // setRightButton call overrides them in turn; the listeners are left as they were.
            leftButton.setText(R.string.str_update_rightnow);
            rightButton.setText(R.string.str_update_later);
        }
    }

    /** A forced update can't be closed with the back key. */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // Passing false makes the dialog cancelable again.
        setCancelable(!forceUpdate);
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Must be set before startDownload, which uses it as both the download's id and its url.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** Downloads the new version's apk and opens its installer when it is there. */
    public void startDownload() {
        // The apk goes to the app's external files directory under download, named by the
        // download_app_name string, so each download targets the same path.
        final File apk = new File(getContext().getExternalFilesDir("download"), getContext().getString(R.string.download_app_name));
        DownloadEntity entity = new DownloadEntity();
        entity.setId(downloadUrl);
        entity.setUrl(downloadUrl);
        entity.setName(apk.getName());
        entity.setPath(apk.getAbsolutePath());
        DownloadFileConfiguration configuration = new DownloadFileConfiguration();
        configuration.setDownloadEntity(entity);
        // Called on every status change; only the downloaded status starts the installer, with the
        // path fixed above.
        configuration.setDownloadListener(new DownloadListener2() {
            @Override
            public void onStatusChanged(DownloadFileConfiguration config, int status) {
                // 4: downloaded
                if (status == 4) {
                    DeviceUtils.installApk(context, apk.getAbsolutePath());
                }
            }
        });
        // Hands the configuration to the download manager's shared instance, which reports back
        // through the listener above.
        DownloadManager2.getInstance().start(configuration);
    }
}
