/*
 * Turns a click on an ad material bean into an action and reports the bean's tracking URLs as the
 * ad moves through download and install. handleAdClick tries the deep link first. If that does not
 * launch, the ad type picks the in-app web page, a confirmed APK download, or no action.
 * startDownload registers an observer on the shared DownloadServiceHelper that matches progress by
 * download key and installs by package name. Report URLs are fired only when client_report is 1.
 * Every report goes through requestAd, which counts down a retry budget and hands a failed URL,
 * with the attempts left, to retryRequest.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.DownloadServiceHelper;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.XFCallbackListener;
import com.soltetia.cartoon.services.HttpService;
import com.soltetia.cartoon.services.JobSchedulerService;
import com.johnny.http.HttpTask;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class AdClickHandler {
    public static final String REDIRECT_TYPE = "redirect";
    public static final String DOWNLOAD_TYPE = "download";
    public static final String BRAND_TYPE = "brand";
    /**
     * Attempt budget per report URL: requestAd starts the request with 6, stores 5 as the count
     * left, and passes that 5 to retryRequest on failure.
     */
    private static final int CONNECT_TIMES = 6;

    /**
     * A null bean is ignored. The deep link is used only when its flag is 1, its URL is non-empty
     * and DeviceUtils.isIntentAvailable accepts the intent. In every other case control falls
     * through to the ad type, so a missing target app still gets the landing page or the download.
     */
    public static void handleAdClick(Context context, String key, MangaPlatformAdBean.MaterialBean materialBean) {
        if (materialBean == null) {
            return;
        }
        //deeplink
        if (materialBean.getIs_support_deeplink() == 1 && !StringUtils.isEmptyString(materialBean.getDeeplink_url())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(materialBean.getDeeplink_url()));
            if (DeviceUtils.isIntentAvailable(context, intent)) {
                context.startActivity(intent);
                return;
            }
        }

        // Ad types are compared as exact strings; brand and any unknown type leave the click
        // without action.
        if (StringUtils.isEqual(materialBean.getAdtype(), REDIRECT_TYPE)) {
            //in-app webview for adType redirect
            Intent intentWeb = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
            intentWeb.putExtra("webType", 3);
            intentWeb.putExtra("webAdUrl", StringUtils.toStringOrEmpty(materialBean.getLanding_url()));
            intentWeb.putExtra("webTitle", StringUtils.toStringOrEmpty(materialBean.getTitle()));
            context.startActivity(intentWeb);
        } else if (StringUtils.isEqual(materialBean.getAdtype(), DOWNLOAD_TYPE)) {
            //show download window
            confirmDownload(context, materialBean, key);
        } else if (StringUtils.isEqual(materialBean.getAdtype(), BRAND_TYPE)) {
            //do NOTHING
        }
    }

    /**
     * With no network the click is dropped without feedback. When AppConfig.currentVersionCode is
     * 1 the download starts at once. Otherwise a dialog asks first, and only its positive button
     * starts the download.
     */
    private static void confirmDownload(final Context context, final MangaPlatformAdBean.MaterialBean materialBean, final String key) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            return;
        }
        if (AppConfig.currentVersionCode == 1) {
            startDownload(context, materialBean, key);
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            // Not cancelable, so the back key cannot close the dialog; the user must pick one of
            // the two buttons.
            dialog.setCancelable(false);
            dialog.setMessage(context.getString(R.string.str_download_remind));
            dialog.setPositiveButton(context.getString(R.string.str_exit_yes), context.getResources().getColor(R.color.color_8), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startDownload(context, materialBean, key);
                }
            });
            dialog.setNegativeButton(context.getString(R.string.str_exit_no), context.getResources().getColor(R.color.color_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows a toast, starts the download under key with the landing URL as its source, and reports
     * the download start. It then adds an observer that stays registered until the matching
     * package is installed; it removes itself only at that point.
     */
    private static void startDownload(final Context context, final MangaPlatformAdBean.MaterialBean materialBean, final String key) {
        ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_xf_donwload_begin));
        DownloadServiceHelper.getInstance(context).startDownload(key, materialBean.getLanding_url());
        if (materialBean.getClient_report() == 1) {
            reportUrls(materialBean.getInst_downstart_url());
        }
        DownloadServiceHelper.getInstance(context).addObserver(new DownloadObserver() {
            @Override
            public void onApkInstall(String pkgName) {
                // Installs of other packages are ignored; only the bean's own package_name fires
                // the install-success report and unregisters the observer.
                if (StringUtils.isEqual(pkgName, materialBean.getPackage_name())) {
                    if (materialBean.getClient_report() == 1) {
                        reportUrls(materialBean.getInst_installsucc_url());
                    }
                    DownloadServiceHelper.getInstance(context).removeObserver(this);
                }
            }

            @Override
            public void onDownloadUpdate(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
                // Updates for other keys are skipped, so when several ad downloads run at once
                // each observer reports only its own.
                if (!StringUtils.isEqual(key, downFileInfo.getKey())) {
                    return;
                }
                // state 6 reports the finished download, state 9 the start of the install
                if (downFileInfo.getState() == 6) {
                    if (materialBean.getClient_report() == 1) {
                        reportUrls(materialBean.getInst_downsucc_url());
                    }
                } else if (downFileInfo.getState() == 9) {
                    if (materialBean.getClient_report() == 1) {
                        reportUrls(materialBean.getInst_installstart_url());
                    }
                }
            }
        });
    }

    /**
     * Returns at once when ad is true. Only count 1 sends reports, so later showings of the same
     * ad send nothing. The loop stops at the first empty URL, so entries after it are not sent.
     */
    public static void reportImpressions(boolean ad, ArrayList<String> urls, int count, int xOnDown, int yOnDown, int xOnUp, int yOnUp) {
        if (ad) {
            return;
        }
        if (StringUtils.isEmptyList(urls)) {
            return;
        }
        if (count == 1) {
            for (String url : urls) {
                if (StringUtils.isEmptyString(url)) {
                    break;
                }
                if (url.contains("") || url.contains("") || url.contains("") || url.contains("")) {
                    url = url.replaceAll("", xOnDown + "").replaceAll("", yOnDown + "").replaceAll("", xOnUp + "").replaceAll("", yOnUp + "");
                }
                requestAd(url, CONNECT_TIMES);
            }
        }
    }

    /**
     * Same gating as the coordinate overload, but the URLs are sent unchanged through reportUrls.
     */
    public static void reportImpressions(boolean ad, ArrayList<String> urls, int count) {
        if (ad) {
            return;
        }
        if (count == 1) {
            reportUrls(urls);
        }
    }

    /**
     * Variant without the ad flag: only count 1 sends the URLs.
     */
    public static void reportImpressions(ArrayList<String> urls, int count) {
        if (count == 1) {
            reportUrls(urls);
        }
    }

    /**
     * Alias of reportImpressions(urls, count).
     */
    public static void reportImpression(ArrayList<String> urls, int count) {
        reportImpressions(urls, count);
    }

    /**
     * Also an alias of reportImpressions(urls, count); no client-side step is added.
     */
    public static void reportImpressionAndClient(ArrayList<String> urls, int count) {
        reportImpressions(urls, count);
    }

    /**
     * A null or empty list sends nothing. The loop breaks, not skips, on an empty entry, so ["a",
     * "", "b"] sends only "a". Each URL starts with the full CONNECT_TIMES budget.
     */
    private static void reportUrls(ArrayList<String> urls) {
        if (StringUtils.isEmptyList(urls)) {
            return;
        }
        for (String url : urls) {
            if (StringUtils.isEmptyString(url)) {
                break;
            }
            requestAd(url, CONNECT_TIMES);
        }
    }

    public static HttpTask requestAd(String url, int connectTimes) {
        return requestAd(url, connectTimes, null);
    }

    /**
     * Returns null without a request when the URL is empty or no attempts remain. The listener
     * keeps connectTimes - 1 as the attempts left after this one: with 6, a failure hands 5 to
     * retryRequest. Success and custom errors end silently.
     */
    public static HttpTask requestAd(final String url, final int connectTimes, final JobSchedulerService.FinishCallback finishCallback) {
        if (StringUtils.isEmptyString(url) || connectTimes <= 0) {
            return null;
        }

        return ApiRequests.getAdsByKey(url, new XFCallbackListener<String>() {
            String xfURL = url;
            int times = connectTimes - 1;

            @Override
            public void onFailureLog(HttpTask httpTask, HttpException ex) {
                // Only this failure callback starts a retry; onFailure does nothing.
                retryRequest(xfURL, times);
            }

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onOver() {
                // The finish callback runs after the base onOver. The two-argument overload passes
                // null, so it gets no callback.
                super.onOver();
                if (finishCallback != null) {
                    finishCallback.onFinished();
                }
            }

        });
    }

    /**
     * The guard ends the retry chain once the remaining count is 0 or the URL is empty. Below
     * Android 7.0, HttpService receives uploadData 4 together with the URL and the remaining
     * count.
     */
    private static void retryRequest(String url, int connectTimes) {
        if (StringUtils.isEmptyString(url) || connectTimes <= 0) {
            return;
        }

        // on Android 7.0 and above the retry goes through ActivityHelper, below through HttpService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ActivityHelper.scheduleRequest(ManhuarenApplication.getInstance(), url, connectTimes);
        } else {
            Intent intent = new Intent(ManhuarenApplication.getInstance(), HttpService.class);
            intent.putExtra("uploadData", 4);
            intent.putExtra("xfUrl", url);
            intent.putExtra("xfConnectTimes", connectTimes);
            ManhuarenApplication.getInstance().startService(intent);
        }
    }

}
