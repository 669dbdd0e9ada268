/*
 * Decides whether a tapped text chapter may be opened and, if it is paid and not yet bought, asks
 * the server and shows a pay dialog. checkChapterAccess checks the authority flag bits, a static
 * per-user cache of bought sections and the login state. Unbought paid chapters go to
 * requestChapterStatus, whose status code leads to showPayDialog, an auto-pay purchase
 * (requestChapterPurchase) or a whole-book status fetch that ends in showWholeBookPayDialog. The
 * caller hears the outcome through ChapterActionListener: onChapterReady when the chapter may be
 * shown, onComplete when the flow ends without it.
 */
package com.soltetia.cartoon.module.txtread;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.TxtReadActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtChapterStatusBean;
import com.soltetia.cartoon.bean.GetTxtWholeChapterStatusBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.bean.TxtPurchaseChapterBean;
import com.soltetia.cartoon.common.dialog.MutilSectionPayDialog;
import com.soltetia.cartoon.common.dialog.PaySectionDialog;
import com.soltetia.cartoon.common.dialog.UpdateDialog;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.ReadRecordStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.HashMap;

public class TxtChapterPayManager {
    /** 用户->书->章节->购买状态，本地缓存购买过的章节id */
    private static SparseArray<SparseArray<HashMap<String, Integer>>> purchaseCacheByUser = new SparseArray<SparseArray<HashMap<String, Integer>>>();
    /**
     * Set to true at the start of every check that gets past the null test. Here it is cleared
     * only on the limited-free path and the login path. While it stays true, every later
     * checkChapterAccess call returns at once without calling any listener.
     */
    public static boolean isProcessing;
    /**
     * 点击章节后，响应该方法，得到响应结果
     */
    public interface ChapterActionListener {
        /**
         * The no-chapter outcome, sent through invokeCallback on errors, payment failure, closed
         * notice dialogs and, in the shorter overloads, when the pay dialog is dismissed.
         */
        void onComplete();

        /**
         * Receives the same bean that was passed in once the section is free, cached as bought,
         * confirmed by the server or just purchased.
         */
        void onChapterReady(TxtBookWordBean commicList);
    }

    /**
     *  检测当前章节的权限，提示用户购买/登陆
     */
    public static void checkChapterAccess(Activity activity, int book_id, TxtBookWordBean clickComic, final ChapterActionListener clickListener, String parentPage) {
        // Same as the next overload with isHorizontal false, so the pay dialog is not set to full
        // screen.
        checkChapterAccess(activity, false, book_id, clickComic, clickListener, new PaySectionDialog.DismissListener() {
            @Override
            public void onDismiss() {
                invokeCallback(clickListener);
            }
        }, parentPage);
    }

    /**
     * Wraps the listener so that closing a pay dialog reports onComplete through invokeCallback.
     */
    public static void checkChapterAccess(Activity activity, boolean isHorizontal, int book_id, TxtBookWordBean clickComic, final ChapterActionListener clickListener, String parentPage) {
        checkChapterAccess(activity, isHorizontal, book_id, clickComic, clickListener, new PaySectionDialog.DismissListener() {
            @Override
            public void onDismiss() {
                invokeCallback(clickListener);
            }
        }, parentPage);
    }

    /**
     * 检测当前章节的权限，提示用户购买/登陆
     */
    public static void checkChapterAccess(Activity activity, boolean isHorizontal, int book_id, TxtBookWordBean clickComic, final ChapterActionListener clickListener, final PaySectionDialog.DismissListener payStatusListener, String parentPage) {
        if (clickComic == null) {
            return;
        }
        // 正在检测时忽略重复调用
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        // Authority is a bit mask. A value of 2 (bit 2 set, bit 1 clear) gives the limited-free
        // notice. A value of 3 has bit 1 set, so it is treated as paid. The notice dialog does not
        // block, so the flag is cleared straight away and onComplete arrives later, when the
        // dialog is dismissed.
        if ((clickComic.getAuthority() & 2) == 2 && (clickComic.getAuthority() & 1) != 1) {//限免判断
            showMessageThenCallback(activity, StringUtils.toStringOrEmpty((Object) clickComic.getSectionName()) + "" + StringUtils.toStringOrEmpty((Object) clickComic.getSectionTitle()), clickListener);
            isProcessing = false;
            return;
        }
        boolean isBuyed = false;
        // A section counts as bought only if this book's map holds its id as a decimal string
        // mapped to 1. For example, sectionId 57 is looked up under the key "57".
        if (getUserCache() != null && getUserCache().get(book_id) != null) {
            if (getUserCache().get(book_id).get("" + clickComic.getSectionId()) != null && getUserCache().get(book_id).get("" + clickComic.getSectionId()) == 1) {
                isBuyed = true;
            }
        }
        //收费、免费判断
        if (!isBuyed && (clickComic.getAuthority() & 1) == 1) {
            // A cached user id of -1 means no one is logged in. The login screen opens with
            // parentPage as an extra, and neither listener method is called.
            if (UserSession.getCachedUserId() == -1) {
                isProcessing = false;
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("", parentPage);
                activity.startActivity(intent);
            } else if (clickComic.getSectionType() == 4 || clickComic.getSectionType() == 5) {
                //视频+图片暂不处理
                if (clickListener != null) {
                    clickListener.onChapterReady(clickComic);
                }
            } else {
                // Only a logged-in user with an unbought paid text section reaches the server
                // check.
                requestChapterStatus(activity, isHorizontal, book_id, clickComic, clickListener, payStatusListener);
            }
        } else {
            if (clickListener != null) {
                clickListener.onChapterReady(clickComic);
            }
        }
    }

    /**
     * 请求当前章节的状态再弹框
     *
     * @param activity 上下文
     * @param book_id 书id
     * @param clickComic 点击的章节
     * @param payStatusListener 购买框关闭时的回调
     */
    private static void requestChapterStatus(final Activity activity, final boolean isHorizontal, final int book_id, final TxtBookWordBean clickComic, final ChapterActionListener clickListener, final PaySectionDialog.DismissListener payStatusListener) {
        if (clickComic == null) {
            invokeCallback(clickListener);
            return;
        }
        // Fetches the status of this one section. The progress indicator stays up from
        // onPreExecute until onOver when the activity is a BaseActivity.
        ApiRequests.getBookChapterStatus(book_id, clickComic.getSectionId(), 1,
                new MHRCallbackListener<GetTxtChapterStatusBean>() {

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(GetTxtChapterStatusBean result) {
                        // A finishing activity is treated like a missing result, so no dialog is
                        // built on a closing screen; an empty toast is shown and onComplete is
                        // sent.
                        if (result == null || clickComic == null || (activity != null && activity.isFinishing())) {
                            ToastUtils.showToast("");
                            invokeCallback(clickListener);
                            return;
                        }
                        // Keeps the reader's auto-read switch in step with the server's auto-pay
                        // flag before any branch runs.
                        if (activity instanceof TxtReadActivity) {
                            ((TxtReadActivity) activity).setAutoReading(result.getIsAutoPay() == 1);
                        }
                        // Statuses 0, 1 and 4 mean the section is readable, so it is cached and
                        // handed back. Statuses 2 and 3 need payment, chosen by pay type: 0 is the
                        // per-chapter dialog and 1 is the whole-book fetch. Status 3 with auto-pay
                        // turned on tries to buy at once. Status 5 always goes to the whole-book
                        // fetch, -1 shows a service-error toast, and any other value ends with
                        // onComplete.
                        if (result.getStatus() == 0 || result.getStatus() == 1) {
                            // Caching here lets the next tap on the same section skip the network
                            // through the lookup in checkChapterAccess.
                            markSectionPurchased(book_id, clickComic.getSectionId());
                            if (clickListener != null) {
                                clickListener.onChapterReady(clickComic);
                            }
                        } else if (result.getStatus() == 2) {
                            if (result.getBookPayType() == 0) {//单本书收费模式
                                showPayDialog(activity, isHorizontal, book_id, clickComic, result, clickListener, payStatusListener);
                            } else if (result.getBookPayType() == 1) {//整书收费模式
                                requestWholeBookStatus(activity, isHorizontal, book_id, clickComic, clickListener, payStatusListener, result);
                            }
                        } else if (result.getStatus() == 3) {
                            if (result.getIsAutoPay() == 1) {//自动购买
                                // Auto-pay tries the purchase without a dialog.
                                // requestChapterPurchase falls back to showPayDialog if the server
                                // does not complete it.
                                requestChapterPurchase(activity, isHorizontal, book_id, clickComic, result, clickListener, payStatusListener, 0);
                            } else {
                                if (result.getBookPayType() == 0) {//单本书收费模式
                                    showPayDialog(activity, isHorizontal, book_id, clickComic, result, clickListener, payStatusListener);
                                } else if (result.getBookPayType() == 1) {//整书收费模式
                                    requestWholeBookStatus(activity, isHorizontal, book_id, clickComic, clickListener, payStatusListener, result);
                                }
                            }
                        } else if (result.getStatus() == 4) {
                            markSectionPurchased(book_id, clickComic.getSectionId());
                            if (clickListener != null) {
                                clickListener.onChapterReady(clickComic);
                            }
                        } else if (result.getStatus() == 5) {
                            // Status 5 skips the pay-type test and always asks for the whole-book
                            // status.
                            requestWholeBookStatus(activity, isHorizontal, book_id, clickComic, clickListener, payStatusListener, result);
                        } else if (result.getStatus() == -1) {
                            ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                            invokeCallback(clickListener);
                        } else {
                            invokeCallback(clickListener);
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String resultMsg) {
                        ToastUtils.showToast("");
                        invokeCallback(clickListener);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        ToastUtils.showToast("");
                        invokeCallback(clickListener);
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgress();
                        }
                    }
                });
    }

    /**
     * Lazily creates the book map for the current user id, so writers such as markSectionPurchased
     * always have a map to store into.
     */
    private static SparseArray<HashMap<String, Integer>> getOrCreateUserCache() {
        SparseArray<HashMap<String, Integer>> comicSparse = purchaseCacheByUser.get(UserSession.getCachedUserId());
        if (comicSparse == null) {
            comicSparse = new SparseArray<HashMap<String, Integer>>();
            purchaseCacheByUser.put(UserSession.getCachedUserId(), comicSparse);
        }
        return comicSparse;
    }

    /**
     * Read-only lookup that returns null when the current user has nothing cached.
     * checkChapterAccess null-checks the result for that reason.
     */
    public static SparseArray<HashMap<String, Integer>> getUserCache() {
        return purchaseCacheByUser.get((int) UserSession.getCachedUserId());
    }

    /**
     * Replaces one book's cached purchases for the current user with the given map. A null or
     * empty map only clears an existing book entry and never creates a user or book entry.
     */
    public static void setBookPurchasedMap(HashMap<String, Integer> purchasedMapParams, int bookId) {
        if (purchasedMapParams == null || purchasedMapParams.size() <= 0) {
            SparseArray<HashMap<String, Integer>> userCache = purchaseCacheByUser.get((int) UserSession.getCachedUserId());
            if (userCache != null) {
                HashMap<String, Integer> bookCache = userCache.get(bookId);
                if (bookCache != null) {
                    bookCache.clear();
                }
            }
            return;
        }
        SparseArray<HashMap<String,Integer>> userCache = purchaseCacheByUser.get((int) UserSession.getCachedUserId());
        if (userCache == null) {
            userCache = new SparseArray<HashMap<String,Integer>>();
            purchaseCacheByUser.put((int) UserSession.getCachedUserId(),userCache);
        }
        HashMap<String,Integer> bookCache = userCache.get(bookId);
        if (bookCache == null) {
            bookCache = new HashMap<String,Integer>();
        }
        // Clearing before putAll drops stale ids. For example, a cache of {"1":1,"2":1} given
        // {"3":1} ends as {"3":1}, and later changes to the caller's map do not reach the cache.
        bookCache.clear();
        bookCache.putAll(purchasedMapParams);
        userCache.put(bookId, bookCache);
    }

    /** 标记购买成功的章节，分书保存 */
    public static void markSectionPurchased(int book_id, long sectionId) {
        // Writes the value 1 that checkChapterAccess tests for, and also saves a read record for
        // this user, book and section.
        HashMap<String, Integer> book = getOrCreateUserCache().get(book_id);
        if (book == null) {
            book = new HashMap<String, Integer>();
        }
        book.put("" + sectionId, 1);
        // Putting the map back is needed when it was just created; for an existing map it stores
        // the same object again.
        getOrCreateUserCache().put(book_id, book);
        ReadRecordStore.saveReadRecord(UserSession.getCachedUserId(), book_id, sectionId);
    }

    /** 弹出章节购买框，购买成功后执行回调 */
    private static void showPayDialog(final Activity activity, boolean isHorizontal, final int bookId, final TxtBookWordBean clickComic, final GetTxtChapterStatusBean result, final ChapterActionListener clickListener, final PaySectionDialog.DismissListener payStatusListener) {
        final PaySectionDialog payDialog = new PaySectionDialog(activity);
        // A saved user choice (isUserSet 1) sets auto-reading from isAutoPay; without one
        // (isUserSet 0) the section default is used. Any other value leaves the switch as it is.
        if (activity instanceof TxtReadActivity && result != null) {
            if (result.getIsUserSet() == 1) {//存在用户设置记录
                ((TxtReadActivity)activity).setAutoReading(result.getIsAutoPay() == 1 ? true : false);
            } else if (result.getIsUserSet() == 0) {//不存在用户设置记录，以当前章节的设置状态
                ((TxtReadActivity)activity).setAutoReading(result.getDefaultAutoPay() == 1 ? true : false);
            }
        }
        payDialog.setFullScreen(isHorizontal);
        // This is the listener passed into checkChapterAccess; in the shorter overloads it turns a
        // dismissal into onComplete.
        payDialog.setDismissListener(payStatusListener);
        // A single-chapter payment caches the clicked section and opens it, and a failure reports
        // onComplete.
        payDialog.setResultListener(new PaySectionDialog.PayResultListener() {

            @Override
            public void onPaySuccess() {
                markSectionPurchased(bookId, clickComic.getSectionId());
                if (clickListener != null) {
                    clickListener.onChapterReady(clickComic);
                }
            }
            @Override
            public void onPayFailure() {
                invokeCallback(clickListener);
            }
        });
        // A multi-chapter purchase caches every returned id, even when the clicked one is not
        // among them, and then opens the clicked chapter.
        payDialog.setSectionBuyListener(new MutilSectionPayDialog.SectionBuyListener() {
            @Override
            public void onPurchased(Long[] mulipurchesedSectionIds) {
                if (mulipurchesedSectionIds != null) {
                    for (long id : mulipurchesedSectionIds) {
                        markSectionPurchased(bookId, id);
                    }
                }
                if (clickListener != null) {
                    clickListener.onChapterReady(clickComic);
                }
            }
        });
        // The dialog is bound to the section and its server status before it is shown.
        payDialog.bindChapterStatus(clickComic.getSectionId(),clickComic.getSectionName(), clickComic.getSectionTitle(), bookId, result);
        payDialog.show();
    }

    /** 弹出整书购买框，购买成功后执行回调 */
    private static void showWholeBookPayDialog(final Activity activity, boolean isHorizontal, final int bookId, final TxtBookWordBean clickComic, final GetTxtWholeChapterStatusBean result, final ChapterActionListener clickListener, final PaySectionDialog.DismissListener payStatusListener, GetTxtChapterStatusBean getTxtChapterStatusBean) {
        final PaySectionDialog payDialog = new PaySectionDialog(activity);
        // Applies the same auto-reading rule as showPayDialog, using the chapter status that led
        // here, which may be null on this path.
        if (activity instanceof TxtReadActivity && getTxtChapterStatusBean != null) {
            if (getTxtChapterStatusBean.getIsUserSet() == 1) {//存在用户设置记录
                ((TxtReadActivity)activity).setAutoReading(getTxtChapterStatusBean.getIsAutoPay() == 1 ? true : false);
            } else if (getTxtChapterStatusBean.getIsUserSet() == 0) {//不存在用户设置记录，以当前章节的设置状态
                ((TxtReadActivity)activity).setAutoReading(getTxtChapterStatusBean.getDefaultAutoPay() == 1 ? true : false);
            }
        }
        payDialog.setFullScreen(isHorizontal);
        payDialog.setDismissListener(payStatusListener);
        payDialog.setResultListener(new PaySectionDialog.PayResultListener() {

            @Override
            public void onPaySuccess() {
                markSectionPurchased(bookId, clickComic.getSectionId());
                if (clickListener != null) {
                    clickListener.onChapterReady(clickComic);
                }
            }
            @Override
            public void onPayFailure() {
                invokeCallback(clickListener);
            }
        });
        payDialog.setSectionBuyListener(new MutilSectionPayDialog.SectionBuyListener() {
            @Override
            public void onPurchased(Long[] mulipurchesedSectionIds) {
                if (mulipurchesedSectionIds != null) {
                    for (long id : mulipurchesedSectionIds) {
                        markSectionPurchased(bookId, id);
                    }
                }
                if (clickListener != null) {
                    clickListener.onChapterReady(clickComic);
                }
            }
        });
        // The dialog gets both the chapter status and the whole-book status, so it can offer both
        // ways to buy.
        payDialog.bindChapterStatus(clickComic.getSectionId(),clickComic.getSectionName(), clickComic.getSectionTitle(), bookId, getTxtChapterStatusBean);
        payDialog.bindWholeChapterStatus(result);
        payDialog.show();
    }

    /**
     * Auto-pay purchase for the book with an empty section-id array; the buySecNumOnce argument is
     * not read in this body. Status 0 falls back to the manual dialog, 1 caches the section, shows
     * a success toast and opens the chapter, 2 is a service error that ends in onComplete, and 3
     * goes to the whole-book fetch.
     */
    private static void requestChapterPurchase(final Activity activity, final boolean isHorizontal, final int bookId, final TxtBookWordBean clickComic, final GetTxtChapterStatusBean chapterStatusBean, final ChapterActionListener clickListener, final PaySectionDialog.DismissListener payStatusListener, final int buySecNumOnce) {
        if (clickComic == null) {
            invokeCallback(clickListener);
            return;
        }
        ApiRequests.purchaseBookChapter(bookId, new Long[]{},
                new MHRCallbackListener<TxtPurchaseChapterBean>() {
                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(TxtPurchaseChapterBean result) {
                        // With no result there is nothing to route, so the flow ends with an empty
                        // toast and onComplete.
                        if (result == null) {
                            ToastUtils.showToast("");
                            invokeCallback(clickListener);
                            return;
                        }
                        if (result.getStatus() == 0) {
                            showPayDialog(activity, isHorizontal, bookId, clickComic, chapterStatusBean, clickListener, payStatusListener);
                        } else if (result.getStatus() == 1) {
                            markSectionPurchased(bookId, clickComic.getSectionId());
                            ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                            if (clickListener != null) {
                                clickListener.onChapterReady(clickComic);
                            }
                        } else if (result.getStatus() == 2) {
                            ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                            invokeCallback(clickListener);
                        } else if (result.getStatus() == 3) {
                            requestWholeBookStatus(activity, isHorizontal, bookId, clickComic, clickListener, payStatusListener, chapterStatusBean);
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String resultMsg) {
                        ToastUtils.showToast("");
                        invokeCallback(clickListener);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        ToastUtils.showToast("");
                        invokeCallback(clickListener);
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgress();
                        }
                    }
                });
    }

    /**
     * Fetches the whole-book pay status and shows the combined dialog. A null result, a server
     * exception (which is only logged) or a network failure shows nothing, calls neither listener
     * method and displays no progress indicator.
     */
    private static void requestWholeBookStatus(final Activity activity, final boolean isHorizontal, final int bookId, final TxtBookWordBean clickComic, final ChapterActionListener clickListener, final PaySectionDialog.DismissListener payStatusListener, final GetTxtChapterStatusBean getTxtChapterStatusBean) {
        ApiRequests.getBookWholeChapterStatus(bookId, new MHRCallbackListener<GetTxtWholeChapterStatusBean>() {

            @Override
            public void onSuccess(GetTxtWholeChapterStatusBean result) {
                if (result == null) {
                    return;
                }
                showWholeBookPayDialog(activity, isHorizontal, bookId, clickComic, result, clickListener, payStatusListener, getTxtChapterStatusBean);
            }

            @Override
            public void onCustomException(String resultCode, String resultMsg) {
                Logger.warn(resultMsg + "" + resultCode);
            }

            @Override
            public void onFailure(HttpException error) {
            }

        });
    }

    /**
     * Shows the message as the title of an UpdateDialog and sends onComplete once the user
     * dismisses it. The listener can be attached after show because dismissal happens later.
     */
    public static void showMessageThenCallback(Activity activity, String message, final ChapterActionListener clickListener) {
        UpdateDialog mCustomDialog = new UpdateDialog(activity);
        mCustomDialog.setTitle(message);
        mCustomDialog.show();
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                invokeCallback(clickListener);
            }
        });
    }

    /**
     * Null-safe way to report the no-chapter outcome; every failure and cancel path goes through
     * here.
     */
    private static void invokeCallback(ChapterActionListener clickListener) {
        if (clickListener != null) {
            clickListener.onComplete();
        }
    }
}
