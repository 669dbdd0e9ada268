/*
 * A dialog docked to the right edge that lists a book's chapters. showSection opens it and stores
 * the ids, then loadSection asks ApiRequests for the section list through callbacks that read the
 * offline copy, save the raw response and turn the bean into a GetTxtSectionEntity. bindSection
 * then feeds that entity to TxtDSectionView through its descriptor. The order button's tag (0 or
 * 1) picks the list order. Tapping a chapter runs TxtChapterPayManager.checkChapterAccess, whose
 * callback closes the dialog and hands the chapter to OnSectionSelectListener.
 */
package com.soltetia.cartoon.module.txtread.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtSectionBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.TxtDSectionView;
import com.soltetia.cartoon.common.view.TxtReadDescriptor;
import com.soltetia.cartoon.entity.GetTxtDetailEntity;
import com.soltetia.cartoon.entity.GetTxtSectionEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.OfflineBookStore;
import com.soltetia.cartoon.module.save.OfflineSaveHelper;
import com.soltetia.cartoon.module.save.ReadRecordStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.txtread.TxtChapterPayManager;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

public class TxtSectionDialog extends BaseDialog
{

    private TextView titleView;
    private TextView orderView;
    private TxtDSectionView sectionView;

    private long sectionId;
    private int bookId;
    /**
     * Becomes true after the first network load succeeds and lasts as long as this dialog object.
     * Each loadSection call builds a fresh callback whose isNet starts true, so this field is what
     * turns network loading off for later calls.
     */
    private boolean isPayed = false;


    public TxtSectionDialog(Context context)
    {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews()
    {
        titleView = (TextView) findViewById(R.id.tv_title);
        sectionView = (TxtDSectionView) findViewById(R.id.sectionview);
        // Asks the section view to mark chapters already read.
        sectionView.setNeedSelectHadRead(true);
        orderView = (TextView) findViewById(R.id.tv_order);


        // Width is the screen width minus the space_60 dimension and height is the full screen,
        // with right gravity. Any exception while sizing the window is swallowed, which leaves the
        // default size.
        setCanceledOnTouchOutside(true);
        try
        {
            Window window = getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            window.setWindowAnimations(R.style.dialogRightAnimStyle);
            int screenWidth = ManhuarenApplication.getScreenWidth();
            attr.width = screenWidth - (int) (ManhuarenApplication.getInstance().getResources().
                    getDimension(com.yingqidm.pay.R.dimen.space_60));
            attr.height = ManhuarenApplication.getScreenHeight();
            attr.gravity = Gravity.RIGHT;
            getWindow().setAttributes(attr);
        } catch (Exception e)
        {
        }

        // Gives the order tag its first value, 0. The click handler parses the tag without a null
        // check and would throw on a null tag.
        setOrderDecrease();

    }

    @Override
    protected void initData()
    {
        orderView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A tag of 1 switches the order to 0, and any other value switches it to 1. The
                // list is then reversed using the new tag, so the first click after setup calls
                // reverseSections(1).
                if (Integer.valueOf(orderView.getTag().toString()) == 1)
                {
                    setOrderDecrease();
                } else
                {
                    setOrderIncrease();
                }

                if (sectionView != null)
                {
                    sectionView.reverseSections(Integer.valueOf(orderView.getTag().toString()));
                }
            }
        });
    }

    private void setOrderDecrease()
    {
        orderView.setTag(0);
        orderView.setText(ManhuarenApplication.getInstance().getString(R.string.str_md_order_decrease));
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.txt_d_icon_order_down);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon gets no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        orderView.setCompoundDrawables(null, null, drawable, null);
    }

    private void setOrderIncrease()
    {
        orderView.setTag(1);
        orderView.setText(ManhuarenApplication.getInstance().getString(R.string.str_md_order_increase));
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.txt_d_icon_order_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        orderView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setListener(OnSectionSelectListener listener)
    {
        this.listener = listener;
    }

    private OnSectionSelectListener listener;

    private TxtDSectionView.SectionClickListener payListener = new TxtDSectionView.SectionClickListener()
    {
        @Override
        public void onItemAction(int position, TxtBookWordBean wordBean)
        {
            // Taps are ignored when the dialog's context is not a BaseActivity. The string passed
            // along is the login prompt toast.
            if (context instanceof BaseActivity)
            {
                BaseActivity activity = (BaseActivity) context;
                TxtChapterPayManager.checkChapterAccess(activity, position, wordBean,
                        sectionCallback, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
            }
        }
    };

    /**
     * Both outcomes close the dialog and clear TxtChapterPayManager.isProcessing, a static flag
     * shared with other callers. On success the dialog is dismissed before the listener gets the
     * chapter.
     */
    TxtChapterPayManager.ChapterActionListener sectionCallback = new TxtChapterPayManager.ChapterActionListener()
    {
        @Override
        public void onChapterReady(TxtBookWordBean wordBean)
        {
            dismiss();
            if (listener != null)
            {
                listener.onSelect(wordBean);
            }
            TxtChapterPayManager.isProcessing = false;
        }

        @Override
        public void onComplete()
        {
            dismiss();
            TxtChapterPayManager.isProcessing = false;
        }
    };

    public void showSection(int bookId, long sectionId,String bookName)
    {
        show();
        this.bookId = bookId;
        // The ids are stored before loading because bindSection reads these fields, not the
        // method's arguments.
        this.sectionId = sectionId;
        titleView.setText(StringUtils.toStringOrEmpty(bookName));
        loadSection(this.bookId);
    }

    @Override
    protected int getLayout(int themeResId)
    {
        return R.layout.dialog_txt_section;
    }

    private void bindSection(GetTxtSectionEntity bean)
    {
        if (sectionView == null || bean == null)
        {
            return;
        }

        TxtReadDescriptor tmpDesc = sectionView.getDescriptor();
        // Builds a detail entity from the section data: book words in unreversed order,
        // promotions, no cover, header shown and no load-more. The view reuses its existing
        // descriptor and then refreshes.
        GetTxtDetailEntity detailBean = new GetTxtDetailEntity();
        detailBean.setBookWords(bean.getBookWords());
        detailBean.setBookWordFirstReverse(false);
        detailBean.setPromotionList(bean.getPromotionList());

        tmpDesc.setBookId(bookId);
        tmpDesc.setDetail(detailBean);
        tmpDesc.setShowCover(false);
        tmpDesc.setHideHeader(false);
        // The order is read from the button's tag, so rebinding after a reload keeps the order the
        // user chose. It falls back to 0 when there is no tag yet.
        if (orderView != null && orderView.getTag() != null)
        {
            tmpDesc.setOrderType(Integer.valueOf(orderView.getTag().toString()));
        } else
        {
            tmpDesc.setOrderType(0);
        }
        tmpDesc.setSectionId(sectionId);
        tmpDesc.setLoadMore(false);
        tmpDesc.setPayListener(payListener);

        sectionView.setDescriptor(tmpDesc);
        sectionView.refresh();
    }

    public void loadSection(final int bookId)
    {
        ApiRequests.getBookSections(bookId, new MHRCallbackListener<GetTxtSectionBean>()
        {
            private String version = "";
            private boolean isNet = true;

            @Override
            public GetTxtSectionBean onAsyncPreRequest()
            {
                // Returns the locally saved section bean, which is null when nothing is stored for
                // this book.
                GetTxtSectionBean bean = OfflineSaveHelper.getTxtSection(bookId);
                if (bean != null)
                {
                    version = StringUtils.toStringOrEmpty(bean.getBookDetailVersion());
                }

                // once the sections came from the network, later loads use the cached copy
                if (isPayed)
                {
                    isNet = false;
                }
                return bean;
            }

            @Override
            public boolean onAsyncIsNetWork()
            {
                return isNet;
            }

            @Override
            public void onAsyncPreOriginal(String original)
            {
                // Saves the raw response text under the book id.
                OfflineSaveHelper.saveTxtSectionJson(bookId, original);
            }

            @Override
            public Object onAsyncCustomData(GetTxtSectionBean bean, boolean isNetWorkData)
            {
                if (bean == null)
                {
                    return null;
                }

                try
                {
                    // Falls back to wrapping the bean directly when OfflineBookStore gives no
                    // entity. Any exception returns null, and onCustomData then leaves the list as
                    // it was.
                    GetTxtSectionEntity entity = OfflineBookStore.toSectionEntity(bookId, bean);
                    if (entity == null)
                    {
                        entity = new GetTxtSectionEntity(bean);
                    }

                    // Only fresh network data with a purchased list updates the purchase map and
                    // replaces the stored read records for the cached user.
                    if (isNetWorkData && bean.getPayedList() != null)
                    {
                        TxtChapterPayManager.setBookPurchasedMap(bean.getPayedList(), bookId);
                        ReadRecordStore.replaceReadRecords(UserSession.getCachedUserId(), bookId, bean.getPayedList());
                    }

                    return entity;
                } catch (Exception e)
                {
                    return null;
                }
            }

            @Override
            public void onSuccess(GetTxtSectionBean originalBean, boolean isNetWorkData)
            {
                if (originalBean == null)
                {
                    return;
                }
                // Network data marks the dialog as loaded, so later calls skip the network. Cached
                // data rebuilds the purchase map from the read records stored for the cached user.
                if (isNetWorkData)
                {
                    isPayed = true;
                    TxtChapterPayManager.setBookPurchasedMap(originalBean.getPayedList(), bookId);
                    ReadRecordStore.replaceReadRecords(UserSession.getCachedUserId(), bookId, originalBean.getPayedList());
                } else
                {
                    TxtChapterPayManager.setBookPurchasedMap(ReadRecordStore.
                            getReadRecords(UserSession.getCachedUserId(), bookId), bookId);
                }
            }

            @Override
            public void onCustomData(Object object, boolean isNetWorkData)
            {
                if (object == null)
                {
                    return;
                }

                GetTxtSectionEntity bean = null;
                // Only a GetTxtSectionEntity is bound. A null or any other type is dropped.
                if (object instanceof GetTxtSectionEntity)
                {
                    bean = (GetTxtSectionEntity) object;
                }
                if (bean == null)
                {
                    return;
                }

                bindSection(bean);
            }

            @Override
            public void onCustomException(String code, String msg)
            {
                // Errors are only logged, and onFailure does nothing, so a failed load leaves the
                // dialog open with whatever list it had.
                Logger.debug(StringUtils.toStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException exception)
            {
            }

        });
    }

    /**
     * Called with the chapter once the access check reports it ready, after the dialog has been
     * dismissed.
     */
    public interface OnSectionSelectListener
    {
        void onSelect(TxtBookWordBean bookSectionBean);
    }
}
