/*
 * Shows a text book as a vertical list of page bitmaps, with a title bitmap above the list and a
 * status footer bitmap below it, all drawn by PageFactory. loadFirstSection paginates a section
 * through the factory and hands the pages to TxtPageAdapter, which draws each page's lines into
 * the bitmap of its row. ScrollListener turns scroll offsets into a current page index (curPage),
 * keeps the factory's index in step, refreshes the title and footer, and asks the ReadCallback for
 * the previous or next section when the list reaches an end; updateSection then merges the result
 * in. dispatchTouchEvent reads taps as page turns, a center click or an auto-scroll pause toggle,
 * while ScrollHandler drives auto-scroll by posting message 0 again and again. Only the
 * three-argument constructor creates mPageFactory and scrollHandler, and the loaded flag set by
 * loadFirstSection gates updateSection, reloadPages and the list move in seekToSection.
 */
package com.soltetia.cartoon.module.txtread.readview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.InterceptImageView;
import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;
import com.soltetia.cartoon.module.txtread.manager.TxtReadResources;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;
import com.soltetia.cartoon.module.txtread.utils.TxtReadConfig;
import com.kankan.manhua.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RollTxtWidget extends BaseCustomRlView{
    private ImageView mTitleImage, mBottomImage;
    private TextView mTitle;
    private ProgressBar mProgressBar;
    private RelativeLayout mRoot;
    private ListView mListView;

    /**
     * 自定义适配器
     */
    private TxtPageAdapter mAdapter;
    /**
     * 滑动事件
     */
    private ScrollListener mScrollListener;
    /**
     * 绘制类
     */
    private PageFactory mPageFactory = null;
    /**
     * Set once loadFirstSection has passed its first-load branch, even if an exception was
     * swallowed there; a load result of 0 returns before it is set, so the next loadFirstSection
     * call tries again.
     */
    public boolean loaded = false;
    /**
     * Each canvas wraps the bitmap shown by its ImageView, so drawing into the canvas and
     * invalidating the view updates what is on screen; the bitmaps are recycled and nulled in
     * onDetachedFromWindow.
     */
    protected Canvas mTitleCanvas;
    protected Canvas mBottomCanvas;
    protected Bitmap mTitleBitmap;
    protected Bitmap mBottomBitmap;
    /**
     * 监听器
     */
    private ReadCallback listener;
    /**
     * Footer bitmap height in pixels, taken from the constructor.
     */
    private int mBottomHeight = 0;
    /**
     * Used as the height of each page bitmap that TxtPageAdapter creates; initViews copies the
     * footer height into it, and the adapter's constructor only computes its own value when it is
     * still 0.
     */
    private int textWidth = 0;
    /**
     * 自动滚动
     */
    private boolean autoRoll;
    /**
     * Only meaningful while autoRoll is true; a short tap flips it, and pauseAuto sets it.
     */
    private boolean paused;
    /**
     * Pixel step and delay source for autoScrollStep; the constructor replaces the default of 1
     * with the saved auto speed.
     */
    private int speed = 1;
    /**
     * Null when one of the two-argument constructors was used, which is why most call sites check
     * it.
     */
    private ScrollHandler scrollHandler;
    /**
     * Down time and coordinates, compared with the up event to tell a tap from a drag or long
     * press.
     */
    private long downTime;
    private int downX;
    private int downY;

    public RollTxtWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollTxtWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mBottomHeight must be assigned before initViews, because the footer bitmap created there
     * takes its height from it.
     */
    public RollTxtWidget(Context context, ReadCallback listener, int bottomHeight) {
        super(context);
        mPageFactory = new PageFactory(getContext(),bottomHeight);
        mPageFactory.setPageListener(listener);
        this.listener = listener;
        autoRoll = false;
        paused = false;
        speed = 1;
        downTime = 0;
        scrollHandler = new ScrollHandler(this);

        speed = TxtReadSettings.getAutoSpeed();

        mBottomHeight = bottomHeight;
        initViews(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_roll_txt_widget_layout;
    }


    protected void initViews(Context context) {
        mTitleImage = (ImageView) findViewById(R.id.iv_title);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        mRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mListView = (ListView) findViewById(R.id.listview);
        mBottomImage = (ImageView) findViewById(R.id.iv_bottom);

        // Both the title and footer bitmaps are as wide as the shorter screen side, so they fit
        // the width in portrait.
        int maxSide = ManhuarenApplication.getMinScreenSide();
        Resources res = ManhuarenApplication.getInstance()
                .getResources();
        int titleHeight = (int) res.getDimension(com.yingqidm.pay.R.dimen.space_45);
        mTitleBitmap = Bitmap.createBitmap(maxSide, titleHeight, Bitmap.Config.ARGB_4444);
        mTitleCanvas = new Canvas(mTitleBitmap);
        mTitleImage.setImageBitmap(mTitleBitmap);

        mBottomBitmap = Bitmap.createBitmap(ManhuarenApplication.getMinScreenSide(), mBottomHeight, Bitmap.Config.ARGB_4444);
        // This runs before the adapter is built, so the adapter's constructor keeps this value
        // unless bottomHeight was 0.
        textWidth = mBottomHeight;
        mBottomCanvas = new Canvas(mBottomBitmap);
        mBottomImage.setImageBitmap(mBottomBitmap);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        // With bottom info shown, the list stops space_45 above the bottom, which leaves the
        // footer image visible under the last row.
        if (!TxtReadConfig.isShowBottomInfo()) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            Resources resources = ManhuarenApplication.getInstance().getResources();
            layoutParams.setMargins(0, 0, 0, (int) resources.getDimension(com.yingqidm.pay.R.dimen.space_45));
        }
        mListView.setLayoutParams(layoutParams);
        mAdapter = new TxtPageAdapter();
        mListView.setAdapter(mAdapter);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // ListView.getCount() includes this footer, so isLastItemVisible tests whether the footer
        // row is in view, not the last page.
        View footView = layoutInflater.inflate(R.layout.view_foot_1dp, null);

        mListView.addFooterView(footView);
        mScrollListener = new ScrollListener();
        mListView.setOnScrollListener(mScrollListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is only observed here and is always passed on to super, so the list still
        // scrolls and flings as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN stops pending auto-scroll steps so the list doesn't move under the
                // finger, and it resets the drag direction.
                downTime=System.currentTimeMillis();
                downX = (int)event.getX();
                downY = (int)event.getY();
                lastY = (int) event.getY();
                if (autoRoll && scrollHandler != null) {
                    scrollHandler.removeMessages(0);
                }
                scrollDirection = -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final long currentTime=System.currentTimeMillis();
                int nowX=(int)event.getX();
                int nowY=(int)event.getY();
                // A tap means under 10 px of travel on both axes and under 1000 ms; for example,
                // down at (100,200) and up at (105,207) after 300 ms counts as a tap.
                if (Math.abs(nowX - downX) < 10 && Math.abs(nowY - downY) < 10) {
                    if (currentTime - downTime < 1000) {
                        // In auto mode a tap toggles pause instead of turning pages, and the
                        // listener learns the new pause state.
                        if (autoRoll) {
                            paused = !paused;
                            if (paused) {
                                if (scrollHandler != null) {
                                    scrollHandler.removeMessages(0);
                                }
                                if (listener != null) {
                                    listener.onAutoPause(true);
                                }
                            } else {
                                if (scrollHandler != null) {
                                    scrollHandler.sendEmptyMessage(0);
                                }
                                if (listener != null) {
                                    listener.onAutoPause(false);
                                }
                            }
                        } else {
                            // Zones are thirds of the shorter screen side: with 1080 px, x in
                            // (0,360) turns back, [360,720) is a center click, and [720,1080]
                            // turns forward.
                            final int width = ManhuarenApplication.getMinScreenSide();
                            if (nowX > 0 && nowX < width / 3) {
                                // 点击视图左边
                                if (listener != null) {
                                    listener.onPageTouched();
                                }
                                scrollToPrevious();
                            } else if (nowX >= width / 3 && nowX < width * 2 / 3) {
                                // 点击视图中间
                                if (listener != null) {
                                    listener.onCenterClick();
                                }
                            } else if (nowX >= width * 2 / 3 && nowX <= width) {
                                // 点击视图右边
                                if (listener != null) {
                                    listener.onPageTouched();
                                }
                                scrollToNext();
                            }
                        }
                    } else {
                        // A long press in place lets auto-scroll resume, since ACTION_DOWN cleared
                        // its messages, unless it is paused.
                        if (autoRoll && !paused) {
                            if (scrollHandler != null) {
                                scrollHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                } else {
                    // Same resume after a drag, so auto-scroll continues from wherever the finger
                    // left the list.
                    if (autoRoll && !paused) {
                        if (scrollHandler != null) {
                            scrollHandler.sendEmptyMessage(0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                // Fires on every move event once the finger is more than 20 px vertically from the
                // down point, not just once per gesture.
                if (listener != null && Math.abs(currentY - downY) > 20) listener.onPageTouched();
                // Equal Y leaves the direction unchanged; the value only matters at rest when the
                // list holds a single page.
                if (currentY > lastY) scrollDirection = 0; else if (currentY < lastY) scrollDirection = 1;
                lastY = currentY;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int lastY;
    /**
     * 手指移动方向 0 向下 1 向上 -1 未移动
     */
    private int scrollDirection = -1;

    /**
     * Picks the first visible row, or the next row once more than half of the first row's page
     * height has scrolled off; for example, height 1600 and top -900 give 900 > 800, so the result
     * is first + 1. It then moves the factory to that index and refreshes footer and title, and it
     * returns 0 when the list has no child rows.
     */
    private int updateCurrentPage() {
        int position = 0;
        if (mListView != null && mListView.getChildCount() > 0 && mListView.getChildAt(0) != null) {
            if (getAdp().getItem(mListView.getFirstVisiblePosition()) != null) {
                if (Math.abs(mListView.getChildAt(0).getTop()) > getAdp().getItem(mListView.getFirstVisiblePosition()).getTxtNeedHeight() / 2) {
                    position = mListView.getFirstVisiblePosition() + 1;
                    if (mPageFactory != null) {
                        mPageFactory.jumpToIndex(position);
                        drawPage();
                        if (position >= 0 && position < getAdp().getCount()) {
                            PageInfoBean pageInfoBean = getAdp().getItem(position);
                            setTitle(pageInfoBean.getTitle());
                        }
                    }
                } else {
                    position = mListView.getFirstVisiblePosition();
                    if (mPageFactory != null) {
                        mPageFactory.jumpToIndex(position);
                        drawPage();
                        if (position >= 0 && position < getAdp().getCount()) {
                            PageInfoBean pageInfoBean = getAdp().getItem(position);
                            setTitle(pageInfoBean.getTitle());
                        }
                    }
                }
            }
        }
        return position;
    }

    /**
     * 绘制底部状态
     */
    private void drawPage() {
        // In manual mode the footer is drawn on the calling thread. In auto mode it is drawn on a
        // computation thread and shown with postInvalidate, which may be called off the UI thread;
        // the subscriber never emits, so the Action1 body never runs.
        if (!autoRoll) {
            if (mPageFactory != null) mPageFactory.drawFooterOnly(mBottomCanvas);
            if (mBottomImage != null) mBottomImage.postInvalidate();
        } else {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    if (mPageFactory != null) mPageFactory.drawFooterOnly(mBottomCanvas);
                    if (mBottomImage != null) mBottomImage.postInvalidate();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                }
            });
        }
    }

    public String getDrawTitleString() {
        return StringUtils.toStringOrEmpty(mTitle.getText());
    }

    public void setTitle(final String title) {
        // In auto mode the text is set inside an Observable subscribed on the main thread, so the
        // view is only touched there.
        if (!autoRoll) {
            mTitle.setText(StringUtils.toStringOrEmpty(title));
        } else {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    mTitle.setText(StringUtils.toStringOrEmpty(title));
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }

    }

    /**
     * 显示第一章
     *
     * @param bookReadBean
     */
    public synchronized void loadFirstSection(int themeId, GetTxtReadBean bookReadBean) {
        // Only the first call with loaded false paginates and fills the adapter; later calls just
        // reset the title to the book name and redraw the footer. A factory result of 0 asks the
        // listener to load section 0 and leaves loaded false.
        if (bookReadBean == null || mPageFactory == null) return;
        if (!loaded) {
            try {
                // The theme goes onto the root before pagination, so the first rows are drawn on
                // the new background.
                TxtReadResources.setBackgroundTheme(themeId, mRoot);
                if (mPageFactory != null) {
                    int result = mPageFactory.loadSection(bookReadBean);
                    if (result == 0) {
                        listener.loadNextSection(0);
                        return;
                    }
                    ArrayList<PageInfoBean> pageInfoBeen = mPageFactory.getPages();
                    mAdapter.setData(pageInfoBeen);

                    // The current page's getPosition value is used as the list row to select.
                    PageInfoBean currentPage = mPageFactory.currentPage();
                    if (currentPage != null) {
                        // Posted: selected at once, the list still laid the rows out from row 0
                        // and its scroll listener stepped the page back.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(currentPage.getPosition());
                                if (mScrollListener != null) mScrollListener.setCurrentPage(currentPage.getPosition());
                            }
                        });
                    }
                }

            } catch (Exception e) {
            }
            loaded = true;
        }

        setTitle(bookReadBean.getBookName());
        drawPage();
    }
    /**
     * 更新章节内容
     *
     * @param bookReadBean
     * @param type
     */
    public synchronized void updateSection(GetTxtReadBean bookReadBean, int type) {
        // Ignored until loadFirstSection has set loaded; type is compared with HttpReadStatus
        // ordinals.
        if (bookReadBean == null) return;
        if (loaded) {
            try {
                if (mPageFactory != null) {
                    // A merge result of 0 is handled like a failed first load: the listener is
                    // asked for section 0 and nothing is redrawn.
                    int result = mPageFactory.mergeSection(bookReadBean, type);
                    if (result == 0) {
                        listener.loadNextSection(0);
                        return;
                    }
                    // Pages merged in front move the factory's current index, so curPage and the
                    // selection are both set to it; otherwise the visible page would jump by the
                    // number of inserted pages.
                    if (type == HttpReadStatus.PRE_SECTION_LOADING.ordinal()) {
                        if (mScrollListener != null) mScrollListener.setCurrentPage(mPageFactory.getCurIndex());
                        getAdp().notifyDataSetChanged();
                        mListView.setSelection(mPageFactory.getCurIndex());//定位到上一章节加载后 当前视图所在位置
                    } else if (type == HttpReadStatus.NEXT_SECTION_LOADING.ordinal()
                            || type == HttpReadStatus.PRE_NEXT_SECTION_LOADING.ordinal()) {
                        getAdp().notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 前缀章节
     *
     * @param bookReadBean
     */
    public void addPreSection(GetTxtReadBean bookReadBean) {
        // Forwards to the factory's loadPages without touching the adapter or the list, so callers
        // must refresh the list themselves.
        if (mPageFactory == null) return;
        mPageFactory.loadPages(bookReadBean);
    }

    /**
     * 后缀章节
     *
     * @param bookReadBean
     */
    public void addNextSection(GetTxtReadBean bookReadBean) {
        if (mPageFactory == null) return;
        mPageFactory.updatePages(bookReadBean);
    }

    public void setPages(ArrayList<PageInfoBean> pageList) {
        if (mPageFactory == null) return;
        mPageFactory.removePages(pageList);
    }

    /**
     * @param position         阅读定位
     * @param currentSectionId 当前章节id
     */
    public void seekToSection(final int position, final long currentSectionId) {
        // The loop finds the adapter row whose section id and in-section position both match; if
        // none matches, page stays 0 and the list jumps to the top. For example, section 42 at
        // position 3 stored at index 7 selects row 7.
        if (position < 0) return;
        if (loaded) {
            mPageFactory.seekPage(position, currentSectionId);

            int page = 0;
            for (int i = 0; i < getAdp().getData().size(); i++) {
                PageInfoBean pageInfoBean = getAdp().getData().get(i);
                if (currentSectionId == pageInfoBean.getBookSectionId()) {
                    if (position == pageInfoBean.getPosition()) {
                        page = i;
                        break;
                    }
                }
            }
            if (mScrollListener != null) mScrollListener.setCurrentPage(page);
            mListView.setSelection(page);
        }
        // The footer is redrawn even when loaded is false and nothing else moved.
        drawPage();
    }

    /**
     * 刷新当前页面
     */
    public void refreshPage() {
        // Rebinds every row and then seeks back to the factory's current page, so the reader stays
        // on the same page after a display change.
        if (mPageFactory == null || mPageFactory.currentPage() == null) return;
        getAdp().notifyDataSetChanged();
        seekToSection(mPageFactory.currentPage().getPosition(), mPageFactory.currentPage().getBookSectionId());
    }

    /**
     * 下滚起始页
     */
    public void scrollToNext() {
        // currentNum is how far the first visible row has scrolled off the top. On the last page
        // with no offset the next section is requested; with an offset the list scrolls by that
        // offset; otherwise it scrolls so the following page lands at the top.
        if (mScrollListener == null) return;
        PageInfoBean pageInfoBean = getAdp().getItem(mScrollListener.getCurrentPage());
        if (pageInfoBean == null) return;
        if (mListView == null || mListView.getChildAt(0) == null) return;
        int currentNum = Math.abs(mListView.getChildAt(0).getTop());

        if (mScrollListener.getCurrentPage() == getAdp().getCount() - 1
                && currentNum == 0) {
            if (listener != null) {
                listener.loadNextSection(pageInfoBean.getNextId());
            }
        } else if (mScrollListener.getCurrentPage() == getAdp().getCount() - 1 && currentNum != 0) {
            mListView.smoothScrollBy(currentNum, 300);
        } else if (mScrollListener.getCurrentPage() < getAdp().getCount() - 1) {
            if (mScrollListener.getCurrentPage() == mListView.getFirstVisiblePosition()) {
                // The current page is the first row, so the rest of its height is scrolled: height
                // 1600 with 300 already off scrolls 1300.
                mListView.smoothScrollBy(pageInfoBean.getTxtNeedHeight() - currentNum, 300);
            } else if (mScrollListener.getCurrentPage() > mListView.getFirstVisiblePosition()) {
                // The first row is an earlier page partly in view, and the scroll is the current
                // and next page heights less the offset; for example, 1600 + 1600 - 1000 scrolls
                // 2200.
                PageInfoBean nextPageInfo = getAdp().getItem(mScrollListener.getCurrentPage() + 1);
                if (nextPageInfo != null) {
                    mListView.smoothScrollBy(
                            pageInfoBean.getTxtNeedHeight() + nextPageInfo.getTxtNeedHeight() - currentNum, 300);
                }
            }
        }
    }

    /**
     * 上滚起始页
     */
    public void scrollToPrevious() {
        // Mirrors scrollToNext. On page 0 with no offset the previous section is requested;
        // otherwise the list scrolls up.
        if (mScrollListener == null) return;
        PageInfoBean pageInfoBean = getAdp().getItem(mScrollListener.getCurrentPage());
        if (pageInfoBean == null) return;
        if (mListView == null || mListView.getChildAt(0) == null) return;
        int currentNum = Math.abs(mListView.getChildAt(0).getTop());
        if (mScrollListener.getCurrentPage() == 0
                && currentNum == 0) {
            if (listener != null) {
                listener.loadPreviousSection(pageInfoBean.getPreviousId());
            }
        } else if (mScrollListener.getCurrentPage() == 0 && currentNum != 0) {
            mListView.smoothScrollBy(-currentNum, 300);
        } else if (mScrollListener.getCurrentPage() > 0) {
            if (mScrollListener.getCurrentPage() == mListView.getFirstVisiblePosition()) {
                // The current page's height stands in for the earlier page's height: 1600 + 300
                // offset scrolls back 1900.
                mListView.smoothScrollBy(-(pageInfoBean.getTxtNeedHeight() + currentNum), 300);
            } else if (mScrollListener.getCurrentPage() > mListView.getFirstVisiblePosition()) {
                // The first row is already the earlier page, so scrolling back its offset brings
                // it fully to the top.
                mListView.smoothScrollBy(-(currentNum), 300);
            }
        }
    }

    private TxtPageAdapter getAdp() {
        if (mAdapter == null) {
            return mAdapter = new TxtPageAdapter();
        }
        return mAdapter;
    }

    /**
     * 重置字体大小并重新分页
     *
     * @param size
     */
    public synchronized void reloadPages(final int size, final HashMap<Long, GetTxtReadBean> content) {
        // Works only after loaded. The font size is set on the factory and saved before
        // repagination runs on a new thread.
        if (!loaded) return;
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgress();

        }
        mPageFactory.setFontSize(size);
        TxtReadSettings.setFontSize(size);
        Observable.create(new Observable.OnSubscribe<ArrayList<PageInfoBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<PageInfoBean>> subscriber) {
                // The current section is paginated and emitted first; then each cached section in
                // content is fed to updatePages on the same background thread.
                subscriber.onNext(mPageFactory.paginateCurrent());
                if (content != null && content.values().size() > 0) {
                    for (GetTxtReadBean bean : content.values()) {
                        mPageFactory.updatePages(bean);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<PageInfoBean>>() {
            @Override
            public void call(ArrayList<PageInfoBean> pageInfoBeen) {
                // restorePages returns the adapter row to show, or -1, in which case the progress
                // is hidden and the list is left as it was.
                int position = mPageFactory.restorePages(pageInfoBeen);
                if (position == -1) {
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).hideProgress();
                    }
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(position);
                    mAdapter.notifyDataSetChanged();
                    // Keeps ScrollListener's page equal to the selection, because onScroll steps
                    // from curPage relative to the first visible row.
                    if (mScrollListener != null) mScrollListener.setCurrentPage(position);
                }
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgress();
                }
            }
        });
    }

    public synchronized void showProgress() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
    }

    public synchronized void hideProgress() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
    }

    public synchronized void setTextColorAndBg(int bgColor, int textColor) {
        Resources resources = ManhuarenApplication.getInstance().getResources();
        int diameter = (int) resources.getDimension(com.yingqidm.pay.R.dimen.space_14);
        // A text color of exactly 0xFFE0E0E0 picks the white spinner drawable, and every other
        // value picks the black one; both are sized to space_14 square.
        if (textColor == 0xFFE0E0E0) {
            Resources res = getResources();
            Drawable drawable = res.getDrawable(R.drawable.d_read_white_progress);
            drawable.setBounds(0, 0, diameter, diameter);
            mProgressBar.setIndeterminateDrawable(drawable);
        } else {
            Resources res = getResources();
            Drawable drawable = res.getDrawable(R.drawable.d_read_black_progress);
            drawable.setBounds(0, 0, diameter, diameter);
            mProgressBar.setIndeterminateDrawable(drawable);
        }

        mTitle.setTextColor(textColor);
        // The factory gets textColor for both color arguments, and the rows are rebound so their
        // bitmaps are redrawn in the new color.
        mPageFactory.setColors(textColor, textColor);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void setBattery(int battery) {
        // The battery level shows at once because the footer is redrawn here.
        mPageFactory.setBatteryLevel(battery);
        drawPage();
    }

    public void setTime(String time) {
        // The footer is not redrawn here, so the new time shows on the next drawPage call.
        mPageFactory.setTimeText(time);
    }

    public void setShowLightning(boolean isShowLightning) {
        mPageFactory.setShowChargeIcon(isShowLightning);
        drawPage();
    }

    public boolean isAuto() {
        return autoRoll;
    }

    /**
     * Pending messages are always cleared first, so turning auto on twice never runs two step
     * loops. This needs scrollHandler, which only the three-argument constructor creates.
     */
    public void setAuto(boolean auto) {
        autoRoll = auto;
        paused = false;
        if (autoRoll) {
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessage(0);
        } else {
            scrollHandler.removeMessages(0);
        }
    }

    /**
     * Has no effect outside auto mode; a tap or setAuto resumes scrolling.
     */
    public void pauseAuto() {
        if (autoRoll) {
            paused = true;
            if (scrollHandler != null) {
                scrollHandler.removeMessages(0);
            }
            if (listener != null) {
                listener.onAutoPause(true);
            }
        }
    }

    /**
     * Takes effect on the next autoScrollStep and is not saved here.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextSimpleStyle(boolean bool) {
        if (mPageFactory != null) mPageFactory.setPlainText(bool);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * Besides the background, the factory rebuilds its battery drawing for the theme, which the
     * next drawPage shows.
     */
    public synchronized void setTheme(int ord) {
        TxtReadResources.setBackgroundTheme(ord, mRoot);
        if (mPageFactory != null) mPageFactory.buildBatteryView(ord);
    }

    /**
     * Holds the widget weakly, so queued messages don't keep it alive. Each handled message runs
     * one autoScrollStep, which posts the next message, so the loop lasts until message 0 is
     * removed.
     */
    static class ScrollHandler extends Handler {
        WeakReference<RollTxtWidget> widget;

        private ScrollHandler(RollTxtWidget object) {
            widget = new WeakReference<>(object);
        }

        @Override
        public void handleMessage(Message msg) {
            RollTxtWidget rollTxtWidget = widget.get();
            if (rollTxtWidget == null) {
                return;
            }
            rollTxtWidget.autoScrollStep();
        }
    }

    //速度不大于5时 每 50/speed 毫秒滚动1像素；大于5时 每次滚动 speed-5 像素且不延迟
    private void autoScrollStep() {
        if (mListView == null) return;
        // For example, speed 3 scrolls 1 px every 16 ms (50/3 in integer math), and speed 8
        // scrolls 3 px per message with no delay.
        if (speed <= 5) {
            mListView.smoothScrollBy(1, 0);
            scrollHandler.sendEmptyMessageDelayed(0, 50 / speed);
        } else {
            mListView.smoothScrollBy(speed - 5, 0);
            scrollHandler.sendEmptyMessageDelayed(0, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The step loop is stopped before the bitmaps are recycled, so no later step redraws into
        // a freed bitmap.
        if (scrollHandler != null) scrollHandler.removeMessages(0);
        if (mPageFactory != null) mPageFactory.recycleBitmaps();
        if (mTitleBitmap != null && !mTitleBitmap.isRecycled()) {
            mTitleBitmap.recycle();
            mTitleBitmap = null;
            Logger.warn("mTitleBitmap recycle");
        }

        if (mBottomBitmap != null && !mBottomBitmap.isRecycled()) {
            mBottomBitmap.recycle();
            mBottomBitmap = null;
            Logger.warn("mBottomBitmap recycle");
        }

    }

    @Override
    protected void initView(Context context) {

    }

    /**
     * Overrides the base class requires; isReady always answers false and the descriptor is never
     * stored.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public BaseMarker getDescriptor() {
        return null;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {

    }

    /**
     * curPage is the adapter index of the page being read. It is set directly after each selection
     * and then moved by onScroll and updateCurrentPage.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        /**
         * 当前显示位置
         */
        private int curPage = 0;

        /**
         * 设置当前位置
         */
        public void setCurrentPage(int curPage) {
            this.curPage = curPage;
        }

        /**
         * 获取当前位置
         *
         * @return
         */
        public int getCurrentPage() {
            return curPage;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Outside auto mode curPage is recomputed from the rest position; during
                    // auto-scroll only onScroll's one-step updates move it.
                    if (!autoRoll) curPage = updateCurrentPage();//非自动滚动时更新页面
                    if (curPage >= 0 && curPage < getAdp().getCount()) {
                        PageInfoBean pageInfoBean = getAdp().getItem(curPage);
                        if (pageInfoBean == null) return;
                        if (mListView != null && mListView.getChildCount() > 0 && mListView.getChildAt(0) != null) {
                            Resources resources = ManhuarenApplication.getInstance().getResources();
                            resources.getDimension(com.yingqidm.pay.R.dimen.space_5);
                            // Tests run in order: more than one page with row 0 flush at the top
                            // requests the previous section, and otherwise a visible last row
                            // requests the next section after the last page.
                            if (getAdp().getData().size() > 1 && curPage == 0 && mListView.getChildAt(0).getTop() == 0) {
                                Logger.warn("load pre section");
                                //滚到顶部时加载上一章节
                                if (listener != null) listener.loadPreviousSection(pageInfoBean.getPreviousId());

                            } else if (getAdp().getData().size() > 1 && isLastItemVisible(view)) {
                                Logger.warn("load next section");
                                PageInfoBean lastPageInfo = getAdp().getItem(getAdp().getCount() - 1);
                                //滚到底部时加载下一章节
                                if (listener != null && lastPageInfo != null) listener.loadNextSection(lastPageInfo.getNextId());

                            } else if (getAdp().getData().size() == 1 && listener != null) {
                                if (scrollDirection == 0) {
                                    listener.loadPreviousSection(pageInfoBean.getPreviousId());
                                } else if (scrollDirection == 1) {
                                    PageInfoBean lastPageInfo = getAdp().getItem(getAdp().getCount() - 1);
                                    if (lastPageInfo != null) {
                                        listener.loadNextSection(lastPageInfo.getNextId());
                                    }
                                }
                            }
                        }
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
        }

        //判断是否滚到最后一行
        public boolean isLastItemVisible(AbsListView listview) {
            // True only when the last list position, the footer, is visible and its bottom edge
            // lies within the list's height.
            boolean result = false;
            if (listview.getLastVisiblePosition() == listview.getCount() - 1) {
                //获取item
                final View childView = listview.getChildAt(listview.getLastVisiblePosition() - listview.getFirstVisiblePosition());
                int itemHeight = listview.getHeight();
                int itemBottom = childView.getBottom();
                if (itemHeight >= itemBottom) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //根据滚动位置同步当前页
            if (mListView != null && mListView.getChildCount() > 0 && mListView.getChildAt(0) != null) {
                // Moves curPage by at most one per callback and keeps the factory in step through
                // nextPage or movePrev. It advances once the first row is past half its height
                // while curPage is still that row. It steps back when the row is within half its
                // height and curPage is already ahead of it.
                if (getAdp().getItem(curPage) != null) {
                    // For example, curPage 4 with height 1600 as the first visible row and top
                    // -850 gives 850 > 800, so curPage becomes 5 and the factory moves one page
                    // forward.
                    if (Math.abs(mListView.getChildAt(0).getTop()) > getAdp().getItem(curPage).getTxtNeedHeight() / 2) {
                        if (curPage == mListView.getFirstVisiblePosition()) {
                            curPage++;
                            if (mPageFactory != null) {
                                mPageFactory.nextPage();
                                drawPage();
                                if (curPage >= 0 && curPage < getAdp().getCount()) {
                                    PageInfoBean pageInfoBean = getAdp().getItem(curPage);
                                    setTitle(pageInfoBean.getTitle());
                                }
                            }
                            Logger.warn("+curPage====" + curPage);
                        }
                    } else {
                        if (curPage > mListView.getFirstVisiblePosition()) {
                            curPage--;
                            if (mPageFactory != null) {
                                mPageFactory.movePrev();
                                drawPage();
                                if (curPage >= 0 && curPage < getAdp().getCount()) {
                                    PageInfoBean pageInfoBean = getAdp().getItem(curPage);
                                    setTitle(pageInfoBean.getTitle());
                                }
                            }
                            Logger.warn("-curPage====" + curPage);
                        }
                    }
                }
            }
        }

    }

    /**
     * Each row is an InterceptImageView showing a bitmap of the page's lines. In manual mode one
     * shared Canvas is pointed at the row's bitmap; in auto mode each bind makes its own Canvas
     * and draws on a computation thread.
     */
    class TxtPageAdapter extends BaseListAdapter<PageInfoBean> {
        Canvas mCanvas = new Canvas();

        public TxtPageAdapter() {
            // Falls back to the longer screen side less space_90 when initViews left textWidth at
            // 0.
            if (textWidth == 0) {
                int maxSide = ManhuarenApplication.getMaxScreenSide();
                Resources res = ManhuarenApplication.getInstance().getResources();
                int bottomHeight = (int) res.getDimension(com.yingqidm.pay.R.dimen.space_90);
                textWidth = (maxSide - bottomHeight);
            }
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(R.layout.lv_roll_txt_item, null);
                itemHolder = new ItemHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }

            final PageInfoBean pageInfoBean = getItem(position);
            // The row takes the exact size of the page's text, so row heights match the
            // getTxtNeedHeight values that the scroll math uses.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.contentView.getLayoutParams();
            layoutParams.width = pageInfoBean.getTxtNeedWidth();
            layoutParams.height = pageInfoBean.getTxtNeedHeight();

            itemHolder.contentView.setLayoutParams(layoutParams);
            itemHolder.contentView.setImageSize(pageInfoBean.getTxtNeedWidth(), pageInfoBean.getTxtNeedHeight());
            itemHolder.placeholderImage.setVisibility(View.GONE);
            itemHolder.contentView.setVisibility(View.VISIBLE);
            // A recycled row keeps its bitmap, so scrolling only allocates when the row had none.
            Bitmap bitmap = itemHolder.contentView.getImageBitmap();
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(ManhuarenApplication.getMinScreenSide(), textWidth, Bitmap.Config.ARGB_4444);
            }
            itemHolder.contentView.setImageBitmap(bitmap);

            if (!autoRoll) {
                mCanvas.setBitmap(bitmap);
                mPageFactory.drawLines(mCanvas, pageInfoBean.getLines());
            } else {
                final Canvas pageCanvas = new Canvas(bitmap);
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        mPageFactory.drawLines(pageCanvas, pageInfoBean.getLines());
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                    }
                });
            }
            // Binding a row also sets the title and redraws the footer, so the title shows the
            // most recently bound row until onScroll or updateCurrentPage sets it again.
            setTitle(pageInfoBean.getTitle());
            drawPage();
            return convertView;
        }

        /**
         * The placeholder view is hidden and the content view shown on every bind.
         */
        private class ItemHolder {
            private InterceptImageView contentView;
            private ImageView placeholderImage;

            public ItemHolder(View view) {
                contentView = (InterceptImageView) view.findViewById(R.id.tv_content);
                placeholderImage = (ImageView) view.findViewById(R.id.tv_content2);
            }
        }
    }
}
