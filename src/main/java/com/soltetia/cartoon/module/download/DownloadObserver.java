/*
 * Receives java.util.Observable notifications and routes each one by the type of its payload to a
 * hook that subclasses override; the hooks are empty by default. A String payload calls
 * onApkInstall, and a DownFileInfo payload calls onDownloadUpdate. Both are wrapped in an rx
 * Observable that is subscribed on the Android main thread. A TxtChapterDownloader.DownloadEvent
 * payload calls its onDownloadUpdate overload at once, on the notifying thread. A HashMap whose
 * "source" entry is "async" calls onAsyncUpdate on a new thread. Null data and any other payload
 * are ignored.
 */
package com.soltetia.cartoon.module.download;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载状态观察者，将下载、安装结果分发到回调接口
 * 
 */
public abstract class DownloadObserver implements Observer {

    /**
     * This method is called whenever the observed object is changed. An
     * application calls an <tt>Observable</tt> object's
     * <code>notifyObservers</code> method to have all the object's
     * observers notified of the change.
     * 
     * @param observable the observable object.
     * @param data       an argument passed to the <code>notifyObservers</code>
     */
    @Override
    public void update(Observable observable, final Object data) {
        // A notification sent without an argument carries nothing to route, so it is dropped.
        if (data == null) {
            return;
        }
        // A String payload is passed on as the downloaded file path for onApkInstall.
        if (data instanceof String) {      //安装结果
            // Subscribing with subscribeOn(AndroidSchedulers.mainThread()) makes the hook run on
            // the Android main thread, whatever thread called notifyObservers.
            rx.Observable.create(new rx.Observable.OnSubscribe() {
                @Override
                public void call(Object t) {
                    handleSubscription((Subscriber) t);
                }

                public void handleSubscription(Subscriber<? super String> subscriber) {
                    // data is final, so the anonymous class can read it when the subscription
                    // runs.
                    onApkInstall(data.toString());
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        } else if (data instanceof MHRDownloadFileChanger.DownFileInfo) {   //下载回调
            rx.Observable.create(new rx.Observable.OnSubscribe() {
                @Override
                public void call(Object t) {
                    handleSubscription((Subscriber) t);
                }

                public void handleSubscription(Subscriber<? super String> subscriber) {
                    MHRDownloadFileChanger.DownFileInfo fileInfo = (MHRDownloadFileChanger.DownFileInfo) data;
                    if (fileInfo != null) {
                        onDownloadUpdate(fileInfo);
                    }
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        } else if (data instanceof TxtChapterDownloader.DownloadEvent) {
            // No scheduler is used here, so this overload runs on whichever thread notified the
            // observers.
            onDownloadUpdate((TxtChapterDownloader.DownloadEvent) data);
        } else if (data instanceof HashMap) {
            // Only the "source" and "downFileInfo" entries are read; the map's other contents are
            // ignored.
            final HashMap<String, Object> params = (HashMap<String, Object>) data;
            if(params == null){
                return;
            }
            Object value = params.get("source");
            // A map whose source is not "async" produces no callback.
            if ("async".equals(value)) {
                // This subscription uses Schedulers.newThread(), so onAsyncUpdate runs off the
                // main thread, unlike the String and DownFileInfo paths.
                rx.Observable.create(new rx.Observable.OnSubscribe() {
                    @Override
                    public void call(Object t) {
                        handleSubscription((Subscriber) t);
                    }

                    public void handleSubscription(Subscriber<? super String> subscriber) {
                        // The "downFileInfo" entry is cast to DownFileInfo, and the hook is
                        // skipped when that entry is absent.
                        MHRDownloadFileChanger.DownFileInfo downFileInfo = (MHRDownloadFileChanger.DownFileInfo) params.get("downFileInfo");
                        if (downFileInfo != null) {
                            onAsyncUpdate(downFileInfo);
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).subscribe();

            }
        }
    }

    /**
     * on app update. 更新回调接口
     * 
     * @param downloadInfo downloadInfo
     */
    public void onDownloadUpdate(MHRDownloadFileChanger.DownFileInfo downloadInfo) {}

    /** A novel chapter's download finished (TxtChapterDownloader). */
    public void onDownloadUpdate(TxtChapterDownloader.DownloadEvent event) {}

    /**
     * on apk install. 安装结果回调接口
     * 
     * @param downloadPath downloadPath
     */
    public void onApkInstall(String downloadPath) {}

    /**
     * 异步回调接口
     * 
     * @param downFileInfo downFileInfo
     */
    public void onAsyncUpdate(MHRDownloadFileChanger.DownFileInfo downFileInfo) {}

}
