/*
 * Bottom-anchored prompt whose install button sends the user to the store listing for the payment
 * plugin package. openMarket first records an analytics event and then tries the store app. If
 * that launch throws, it falls back to the web store page. copyAsset is a separate helper that
 * copies an asset file byte for byte to a given path and reports whether the copy succeeded.
 */
package com.soltetia.cartoon.common.dialog;

import static com.soltetia.cartoon.config.ResourceIds.ids;
import static com.soltetia.cartoon.config.ResourceIds.layout;
import static com.soltetia.cartoon.config.ResourceIds.style;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 插件安装dialog
 */
public class PaymentPlugDialog extends BaseDialog {
    private TextView installButton;
    /**
     * The only value this class ever assigns is 1, both here and on each store launch; callers
     * read it through getInstallState.
     */
    private int installState = 1;


    public PaymentPlugDialog(Context context) {
        super(context, style.dialogStyle);
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void initViews() {
        installButton = (TextView) findViewById(ids.tv_install);
        // Failures while adjusting the window are ignored, and the dialog keeps its default
        // placement and width.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置底部动画
            window.setWindowAnimations(style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            lp.width = ManhuarenApplication.getMinScreenSide();
            getWindow().setAttributes(lp);

        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开应用商店
                openMarket("com.soltetia.payment");

            }
        });
    }

    public int getInstallState() {
        return installState;
    }

    @Override
    protected int getLayout(int type) {
        return layout.dialog_payment_plug;
    }

    /**
     * 跳转到第三方的应用市场
     *
     * @param packageName
     */
    private void openMarket(String packageName) {
        // The state and the analytics event are recorded before any launch, so they are recorded
        // even if both launches fail.
        installState = 1;
        AdStatistics.recordEvent(context, 1);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + packageName);
            intent.setData(uri);
            // Restricting the intent to the store app's package makes startActivity throw when
            // that app is absent, which triggers the web fallback.
            intent.setPackage("com.android.vending");
            // NEW_TASK is required here because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback opens the same listing in a browser. It has no catch of its own, so a
            // failure here propagates out of the click handler.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * 复制asset文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param givePath 指定的目录
     * @return true表示复制成功 ，否则失败。
     */
    public boolean copyAsset(Context context, String fileName, String givePath) {
        // flag becomes true only after the whole copy and both explicit closes succeed. Any
        // IOException, including one from opening the asset, leaves it false.
        boolean flag = false;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = context.getAssets().open(fileName);
            File file = new File(givePath);
            // createNewFile does not clear an existing file, but the FileOutputStream opened next
            // truncates it, so the asset replaces any earlier contents.
            file.createNewFile();
            fos = new FileOutputStream(file);
            int len;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream. For a 2500-byte asset, the loop writes
            // 1024, 1024 and then 452 bytes.
            while ((len = in.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            in.close();
            flag = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the paths where an exception skipped the explicit closes.
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(in);
        }
        return flag;
    }
}
