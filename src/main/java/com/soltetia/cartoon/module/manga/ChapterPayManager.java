/*
 * Decides whether a manga section may be opened for the current user and, when it must be bought,
 * runs the purchase flow before handing the section back. The public open methods funnel into
 * openSectionWithOptions. It checks the section's authority bits and a static per-user cache of
 * bought chapters. Paid sections that are not cached go to checkSectionStatus, which asks the
 * server. By the returned status it opens the section, shows a VIP notice, shows a pay dialog or
 * tries an automatic purchase. Purchases are recorded by markChapterPurchased in both the cache
 * and PayedListStore, and outcomes reach the caller through SectionClickListener.
 */
package com.soltetia.cartoon.module.manga;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetChapterStatusBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.dialog.ChapterPayDialog;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.dialog.PayMutilSectionsDialog;
import com.soltetia.cartoon.common.dialog.UpdateDialog;
import com.soltetia.cartoon.common.dialog.VipPmLimitDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.PayedListStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

public class ChapterPayManager {

    /**
     * Set when an open starts so that overlapping calls to openSectionWithOptions return at once
     * without any callback; it is cleared here before the message-dialog path finishes and before
     * the login redirect.
     */
    public static boolean isProcessing = false;

    // user id -> manga id -> (section id -> 1 when purchased)
    private static SparseArray<SparseArray<HashMap<String, Integer>>> purchasedChapters = new SparseArray<>();

    /**
     * Receives the result of an open: the section to display, or onCancel when the open was
     * refused, failed or dismissed.
     */
    public interface SectionClickListener {
        void onSectionSelected(MangaSectionEntity entity);
        void onCancel();
    }

    public interface PayCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Portrait variant: dismissing the pay dialog reports onCancel to the listener.
     */
    public static void openSection(Activity activity, int comicId, MangaSectionEntity entity, SectionClickListener listener, String referrer) {
        openSectionWithOptions(activity, false, comicId, entity, listener, new ChapterPayDialog.DismissListener(){
            @Override
            public void onDismiss() {
                invokeCancel(listener);
            }
        }, referrer);
    }

    /**
     * Unlike openSection, the caller supplies the pay dialog's dismiss listener, so dismissing
     * that dialog cancels the click listener only if the supplied callback does so.
     */
    public static void openSectionWithCallback(Activity activity, int comicId, MangaSectionEntity entity, SectionClickListener listener, ChapterPayDialog.DismissListener callback, String referrer) {
        openSectionWithOptions(activity, false, comicId, entity, listener, callback, referrer);
    }

    /**
     * Same as openSection, except that isHorizontal is passed through to make the pay dialog full
     * screen.
     */
    public static void openSectionInMode(Activity activity, boolean isHorizontal, int comicId, MangaSectionEntity entity, SectionClickListener listener, String referrer) {
        openSectionWithOptions(activity, isHorizontal, comicId, entity, listener, new ChapterPayDialog.DismissListener(){
            @Override
            public void onDismiss() {
                invokeCancel(listener);
            }
        }, referrer);
    }

    /**
     * A null entity returns with no callback and leaves isProcessing untouched. Free, cached or
     * type 4/5 sections are handed to the listener straight away, logged-out users are redirected
     * to login, and the remaining paid sections are checked with the server.
     */
    public static void openSectionWithOptions(Activity activity, boolean isHorizontal, int comicId, MangaSectionEntity entity, SectionClickListener listener, ChapterPayDialog.DismissListener callback, String referrer) {
        if (entity == null){
            return;
        }
        if (isProcessing){
            return;
        }
        isProcessing = true;
        // Bit 2 set with bit 1 clear shows only a message with the section name and title. For
        // example, authority 2 gives (2&2)==2 and (2&1)==0, so the message shows; authority 3 has
        // bit 1 set and takes the paid path; authority 0 opens directly.
        if ((entity.getAuthority() & 2) == 2 && (entity.getAuthority() & 1) != 1){
            showMessageDialog(activity, StringUtils.asString(entity.getSectionName()) + " " + StringUtils.asString(entity.getSectionTitle()), listener);
            isProcessing = false;
        }else {
            boolean isPurchased = false;
            HashMap<String, Integer> comicMap;
            // The cache is keyed by the cached user id, then the manga id, then the section id as
            // a string; a missing user or manga map simply means nothing is known to be bought.
            if (getUserCache() != null && (comicMap = getUserCache().get(comicId)) != null){
                // The null check comes first because comparing a missing Integer with 1 would fail
                // when it is unboxed.
                if (comicMap.get("" + entity.getSectionId()) != null && 1 == comicMap.get("" + entity.getSectionId())) {
                    isPurchased = true;
                }
            }

            // A cached purchase or a clear bit 1 (a free section) skips both the login check and
            // the server check.
            if (isPurchased || (entity.getAuthority() & 1) != 1){
                if (listener != null){
                    listener.onSectionSelected(entity);
                }
            }else {
                // A cached user id of -1 leads to LoginActivity carrying the referrer, and the
                // open is reported as cancelled.
                if (UserSession.getCachedUserId() == -1) {
                    isProcessing = false;
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("", referrer);
                    activity.startActivity(intent);
                    invokeCancel(listener);
                    return;
                }
                // Types 4 and 5 open without a server status check once the user is logged in.
                if (entity.getSectionType() == 4 || entity.getSectionType() == 5 ){
                    if (listener != null){
                        listener.onSectionSelected(entity);
                    }
                }else {
                    checkSectionStatus(activity, isHorizontal, comicId, entity, listener, callback);
                }
            }
        }
    }

    /**
     * Asks the server for the status of one section and dispatches on it. The progress indicator
     * is shown before the request and hidden in onOver, whichever way it ends.
     */
    private static void checkSectionStatus(Activity activity, boolean isHorizontal, int comicId, MangaSectionEntity section, SectionClickListener clickListener, ChapterPayDialog.DismissListener payStatusListener) {
        if (section == null) {
            invokeCancel(clickListener);
            return;
        }
        ApiRequests.getChapterStatus(comicId, section.getSectionId(), 1, new MHRCallbackListener<GetChapterStatusBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (activity instanceof BaseActivity)
                    ((BaseActivity)activity).showProgress();
            }

            @Override
            public void onSuccess(final GetChapterStatusBean bean) {
                // Bails out with a cancel rather than showing dialogs over an activity that is
                // closing or with no data.
                if (bean == null || section == null || (activity != null && activity.isFinishing())) {
                    ToastUtils.showToast("");
                    invokeCancel(clickListener);
                    return;
                }
                // A diversion payload wins over every status: a shield dialog is shown and its
                // dismissal cancels the open.
                if (bean.getAppDiversion() != null){
                    MangaShieldDialog shieldDialog = new MangaShieldDialog(activity);
                    shieldDialog.showDiversion(bean.getAppDiversion());
                    shieldDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            invokeCancel(clickListener);
                        }
                    });
                    shieldDialog.show();
                    return;
                }
                boolean needVipDialog = false;
                // Only statuses 2 and 3 may first need the VIP limit notice. When
                // showVipDialogIfNeeded shows it, the flow continues from the notice's confirm,
                // and closing it cancels.
                if (bean.getStatus() != 2 && bean.getStatus() != 3) {
                    needVipDialog = false;
                } else {
                    needVipDialog = showVipDialogIfNeeded(bean, activity, new VipPmLimitDialog.ConfirmListener(){
                        @Override
                        public void onDismiss2() {
                            invokeCancel(clickListener);
                        }

                        @Override
                        public void onConfirm() {
                            // Repeats the status 2/3 handling below so the pay flow resumes after
                            // the user confirms the VIP notice.
                            if (bean.getStatus() == 2) {
                                showPayDialog(activity, isHorizontal, comicId, section, bean, clickListener, payStatusListener);
                            } else if (bean.getStatus() == 3) {
                                if (bean.getIsAutoPay() == 1) {
                                    requestAutoPurchase(activity, isHorizontal, comicId, section, bean, clickListener, payStatusListener, 0);
                                } else {
                                    showPayDialog(activity, isHorizontal, comicId, section, bean, clickListener, payStatusListener);
                                }
                            }
                        }
                    });
                }
                if (needVipDialog) {
                    return;
                } else {
                    // Statuses 0, 1 and 4 grant access: the section is cached and stored as
                    // bought, then opened.
                    if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                        markChapterPurchased(comicId, section.getSectionId());
                        if (clickListener != null) {
                            clickListener.onSectionSelected(section);
                        }
                    } else if (bean.getStatus() == 2) {
                        showPayDialog(activity, isHorizontal, comicId, section, bean, clickListener, payStatusListener);
                    } else if (bean.getStatus() == 3) {
                        // With auto-pay on (isAutoPay 1) status 3 tries a silent purchase first;
                        // otherwise it goes straight to the pay dialog.
                        if (bean.getIsAutoPay() == 1) {
                            requestAutoPurchase(activity, isHorizontal, comicId, section, bean, clickListener, payStatusListener, 0);
                        } else {
                            showPayDialog(activity, isHorizontal, comicId, section, bean, clickListener, payStatusListener);
                        }
                    } else if (bean.getStatus() == 4) {
                        markChapterPurchased(comicId, section.getSectionId());
                        if (clickListener != null) {
                            clickListener.onSectionSelected(section);
                        }
                    } else if (bean.getStatus() == -1) {
                        // Status -1 shows the pay service error; any other unknown status cancels
                        // with a plain toast.
                        ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                        invokeCancel(clickListener);
                    } else {
                        ToastUtils.showToast("");
                        invokeCancel(clickListener);
                    }
                }
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                // Server-reported errors and network failures both end the open with a cancel.
                ToastUtils.showToast("");
                invokeCancel(clickListener);
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.showToast("");
                invokeCancel(clickListener);
            }

            @Override
            public void onOver() {
                super.onOver();
                if (activity instanceof BaseActivity)
                    ((BaseActivity)activity).hideProgress();
            }
        });
    }

    /**
     * Unlike getUserCache, creates and stores an empty map for the current user when none exists,
     * so writes always have a target.
     */
    private static SparseArray<HashMap<String, Integer>> getOrCreateUserCache() {
        SparseArray<HashMap<String, Integer>> userMap = purchasedChapters.get(UserSession.getCachedUserId());
        if (userMap == null) {
            userMap = new SparseArray<>();
            purchasedChapters.put(UserSession.getCachedUserId(), userMap);
        }
        return userMap;
    }

    /**
     * Returns null for a user with nothing recorded yet, which callers must check.
     */
    public static SparseArray<HashMap<String, Integer>> getUserCache() {
        return purchasedChapters.get(UserSession.getCachedUserId());
    }

    /**
     * Replaces the bought-chapter entries of one manga for the current user. For example, an
     * existing {"12":1} with statusMap {"15":1} becomes {"15":1}. A null or empty statusMap clears
     * the existing entries but creates no maps.
     */
    public static void updateMangaStatusMap(HashMap<String, Integer> statusMap, int comicId) {
        if (statusMap != null && statusMap.size() > 0){
            SparseArray<HashMap<String, Integer>> userMap = purchasedChapters.get(UserSession.getCachedUserId());
            if (userMap == null) {
                userMap = new SparseArray<>();
                purchasedChapters.put(UserSession.getCachedUserId(), userMap);
            }
            HashMap<String, Integer> comicMap = userMap.get(comicId);
            if (comicMap == null) {
                comicMap = new HashMap<>();
            }
            // The existing map object is cleared and refilled instead of replaced, so anyone
            // already holding it from getPayInfos sees the new entries.
            comicMap.clear();
            comicMap.putAll(statusMap);
            userMap.put(comicId, comicMap);
        }else {
            final SparseArray<HashMap<String, Integer>> userMap = purchasedChapters.get(UserSession.getCachedUserId());
            if (userMap != null) {
                final HashMap<String, Integer> comicMap = userMap.get(comicId);
                if (comicMap != null) {
                    comicMap.clear();
                }
            }
        }
    }

    /** The bought chapters of the current user, by manga id (the chapter lists read it under this name). */
    public static SparseArray<HashMap<String, Integer>> getPayInfos() {
        return getUserCache();
    }

    /** The detail page's name for updateMangaStatusMap: the manga's bought chapters from the server or the store. */
    public static void setPayedList(HashMap<String, Integer> statusMap, int comicId) {
        updateMangaStatusMap(statusMap, comicId);
    }

    /**
     * Records a section as bought (value 1) in the current user's cache and also persists it
     * through PayedListStore, so the record is kept beyond this static map.
     */
    public static void markChapterPurchased(int comicId, int sectionId) {
        HashMap<String, Integer> comicMap = getOrCreateUserCache().get(comicId);
        if (comicMap == null) {
            comicMap = new HashMap<>();
        }
        comicMap.put("" + sectionId, 1);
        getOrCreateUserCache().put(comicId, comicMap);
        PayedListStore.addPayedSection(UserSession.getCachedUserId(), comicId, sectionId);
    }

    /**
     * Builds the pay dialog for one section, wires its outcomes back to the click listener, and
     * fills it with the server status before showing it.
     */
    private static void showPayDialog(final Activity activity, boolean isHorizontal, final int comicId, final MangaSectionEntity section, GetChapterStatusBean statusBean, final SectionClickListener listener, ChapterPayDialog.DismissListener callback) {
        ChapterPayDialog dialog = new ChapterPayDialog(activity);
        if (activity instanceof ReadActivity)
            ((ReadActivity)activity).showDialogDelayed(dialog);
        dialog.setFullScreen(isHorizontal);
        dialog.setDismissListener(callback);
        dialog.setResultListener(new ChapterPayDialog.PayResultListener() {
            @Override
            public void onVipActivated() {
                // VIP activation opens the section without caching it as bought, so a later open
                // asks the server again.
                if (listener != null) {
                    listener.onSectionSelected(section);
                }
            }

            @Override
            public void onPaySuccess() {
                markChapterPurchased(comicId, section.getSectionId());
                if (listener != null) {
                    listener.onSectionSelected(section);
                }
            }
        });

        dialog.setSectionPurchaseListener(new PayMutilSectionsDialog.SectionPurchaseListener() {
            @Override
            public void onPurchased(Integer[] updateIds) {
                if (updateIds != null){
                    for (Integer updateId:updateIds){
                        markChapterPurchased(comicId, updateId);
                    }
                }
                if (listener != null) {
                    listener.onSectionSelected(section);
                }
            }
        });

        dialog.showChapterStatus(section.getSectionId(), section.getSectionName(), section.getSectionTitle(), comicId, statusBean);
        dialog.show();
    }

    /**
     * Attempts a purchase through purchaseChapters with an empty section array and the given flag;
     * the callers here pass 0. Server status 0 falls back to the pay dialog, 1 caches the section
     * and opens it, and 2 reports a service error and cancels.
     */
    private static void requestAutoPurchase(final Activity activity, final boolean isHorizontal, final int comicId, final MangaSectionEntity section, final GetChapterStatusBean chapterStatusBean, final SectionClickListener clickListener, final ChapterPayDialog.DismissListener payStatusListener, int autoPayFlag) {
        if (section == null) {
            invokeCancel(clickListener);
            return;
        }

        ApiRequests.purchaseChapters(comicId, new Integer[]{}, autoPayFlag, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (activity instanceof BaseActivity)
                    ((BaseActivity)activity).showProgress();
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                ToastUtils.showToast("");
                invokeCancel(clickListener);
            }

            @Override
            public void onSuccess(PurchaseChapterBean purchaseChapterBean) {
                if (purchaseChapterBean == null){
                    ToastUtils.showToast("");
                    invokeCancel(clickListener);
                }else if (purchaseChapterBean.getStatus() == 0){
                    showPayDialog(activity, isHorizontal, comicId, section, chapterStatusBean, clickListener, payStatusListener);
                }else if (purchaseChapterBean.getStatus() == 1){
                    markChapterPurchased(comicId, section.getSectionId());
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    if (clickListener != null){
                        clickListener.onSectionSelected(section);
                    }
                }else if (purchaseChapterBean.getStatus() == 2){
                    ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                    invokeCancel(clickListener);
                }
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.showToast("");
                invokeCancel(clickListener);
            }

            @Override
            public void onOver() {
                super.onOver();
                if (activity instanceof BaseActivity)
                    ((BaseActivity)activity).hideProgress();
            }
        });
    }

    /**
     * Either button dismisses the dialog, and the dismiss listener then reports onCancel; the
     * positive button also starts LoginActivity.
     */
    public static void showLoginRequiredDialog(final Activity activity, final SectionClickListener listener) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(ManhuarenApplication.getInstance().getString(R.string.str_pay_login_info));
        dialog.setNegativeButton(ManhuarenApplication.getInstance().getString(R.string.str_not_ed), ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(ManhuarenApplication.getInstance().getString(R.string.str_go_login), ManhuarenApplication.getInstance().getResources().getColor(R.color.color_8), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                invokeCancel(listener);
            }
        });
        dialog.show();
    }

    /**
     * Shows the message as the dialog title; closing the dialog reports onCancel to the listener.
     */
    public static void showMessageDialog(final Activity activity, String message, final SectionClickListener listener) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setTitle(message);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                invokeCancel(listener);
            }
        });
    }

    /**
     * Null-safe cancel used by every failure and dismissal path above.
     */
    private static void invokeCancel(SectionClickListener listener){
        if (listener != null)
            listener.onCancel();
    }

    /**
     * Shows the VIP limit dialog only when the manga's VIP flag is 1, VIP info is present and its
     * status is 2. It returns true in that case, so the caller leaves the next step to the
     * dialog's listener.
     */
    public static boolean showVipDialogIfNeeded(GetChapterStatusBean chapterStatus, Context context, VipPmLimitDialog.ConfirmListener callback) {
        if ((chapterStatus.getMangaIsVip() == 1)
                && (chapterStatus.getVip() != null)
                && (chapterStatus.getVip().getVipStatus() == 2)){
            VipPmLimitDialog dialog = new VipPmLimitDialog(context);
            dialog.setListener(callback);
            dialog.show();
            return true;
        }

        return false;
    }
}
