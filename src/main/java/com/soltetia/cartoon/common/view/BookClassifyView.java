/*
 * Relative-layout view that shows a row of title tabs above a paging content area with a sliding
 * underline label, configured from a BookClassifyDescriptor. initView binds the views and installs
 * the page listener. isReady runs updateViews, which validates the descriptor, measures the
 * longest title to fix a single tab width, builds the tabs with optional right-hand icons and
 * refills the pager. Tab clicks and page changes recolour the tabs through setHeadView, using
 * colour resource ids held in this view that setColors can replace. Scrolling slides the label,
 * and an idle scroll reports the previous and current page to the BookPageSelectedListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * 书籍带表头和tabs的显示方式
 *
 */
public class BookClassifyView extends BaseCustomRlView {

    /**
     * Set only through setDescriptor; until then updateViews returns false.
     */
    private BookClassifyDescriptor descriptor;
    private LinearLayout headLayout;
    private AdsViewPager contentPager;
    private ArrayList<TextView> headViews;
    private BookPagerAdapter adapter;
    private BookLabelListener labelListener;
    /**
     * Pixel width of each tab and of the label, derived from the widest title in updateViews.
     */
    private int labelWidth = 0;
    private RelativeLayout labelView;
    private int position = 0;
    /**
     * Page reported as lastIndex at the next idle scroll; it advances only while a listener is
     * set.
     */
    private int lastSelected = 0;
    private BookPageSelectedListener pageSelectedListener;
    /**
     * These are colour resource ids, not colour values: each use resolves them with getColor, and
     * setColors swaps them.
     */
    private int unselectedColor = R.color.color_classifyview_book_unselect,
            selectedColor = R.color.color_white;
    private View titleBg;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BookLabelListener getLabelListener() {
        return labelListener;
    }

    public void setLabelListener(BookLabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public void setOnPageSelectedListener(BookPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public int getCurSelect() {
        if (contentPager == null) {
            return -1;
        }
        return contentPager.getCurrentItem();
    }

    public BookClassifyView(Context context) {
        super(context);
    }

    public BookClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_classifyview_book;
    }

    @Override
    public void initView(Context context) {

        titleBg = findViewById(R.id.title_bg);
        // titleBg must be bound here before setColors is called, because setColors writes to it
        // directly.
        titleBg.setBackgroundColor(Color.parseColor("#FF7F4E")); //设置一个默认色

        labelView = (RelativeLayout) findViewById(R.id.v_label);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        contentPager = (AdsViewPager) findViewById(R.id.vp_content);
        // Empty placeholder adapter so the pager has one before any descriptor arrives;
        // updateViews replaces it.
        adapter = new BookPagerAdapter();
        contentPager.setAdapter(adapter);
        contentPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Tracks the latest selected page for the idle report, since
                    // onPageScrollStateChanged gets no index.
                    int lastPage = 0;

                    @Override
                    public void onPageSelected(int position) {
                        // 页面选择响应函数
                        setHeadView(position);
                        lastPage = position;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if (positionOffset != 0) {
                            // Scales the drag distance by labelWidth over the shorter screen side.
                            // Example: labelWidth 150, shorter side 1080, drag of 540 pixels gives
                            // 540 * 150 / 1080 = 75, half a tab past labelWidth * position.
                            int offset = (int) (positionOffsetPixels * ((float) labelWidth / ManhuarenApplication.getMinScreenSide()));
                            com.nineoldandroids.view.ViewHelper.setTranslationX(labelView, labelWidth * position + offset);
                        } else {
                            com.nineoldandroids.view.ViewHelper.setTranslationX(labelView, labelWidth * position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Fires on every settle, so a drag back to the same page reports equal
                        // indices.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            if (pageSelectedListener != null) {
                                pageSelectedListener.onPageSelected(lastSelected, lastPage);
                                lastSelected = lastPage;
                            }
                        }
                    }
                });
    }

    @Override
    public boolean isReady() {
        return updateViews();
    }

    public boolean updateViews() {
        // Rejects a missing descriptor, missing views or titles, or no views; isReady reports this
        // false result.
        if (null == descriptor || null == descriptor.getViews()
                || null == descriptor.getTitles() || descriptor.getViews().size() == 0) {
            return false;
        }
        // Views and titles must pair one to one, because each tab index is also the pager item
        // index.
        if (descriptor.getViews().size() != descriptor.getTitles().size() && descriptor.getViews().size() > 0) {
            return false;
        }
        headLayout.removeAllViews();
        position = 0;
        headViews = new ArrayList<>();

        //获取最大长度字符串
        int i = 0;
        String mTitle = "";
        // Picks the title with the most characters, and on a tie the first one stays. Example: A,
        // BBB, CC yields BBB. Character count decides, not drawn width.
        while (i < descriptor.getTitles().size()) {
            if (mTitle.length() < descriptor.getTitles().get(i).length()) {
                mTitle = descriptor.getTitles().get(i);
            }
            i++;
        }

        //构建view.根据最大空间计算当前长度
        View headView_ = LinearLayout.inflate(context,
                R.layout.view_classifyview_book_head, null);
        TextView headTextView_ = (TextView) headView_
                .findViewById(R.id.tv_txt);
        Rect bounds = new Rect();
        headTextView_.getPaint().getTextBounds(mTitle, 0, mTitle.length(), bounds);
        int width__ = bounds.width();
        // Example: if BBB measures 90 pixels and the space_18 dimension resolves to 27, each tab
        // and the label are 117 pixels wide, and three titles make the header 351 pixels.
        labelWidth = width__ + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.yingqidm.pay.R.dimen.space_18);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        layoutParams.width = labelWidth * descriptor.getTitles().size();
        headLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
        labelLayoutParams.width = labelWidth;
        labelView.setLayoutParams(labelLayoutParams);
        for (int i0 = 0; i0 < descriptor.getTitles().size(); i0++) {

            View headView = LinearLayout.inflate(context,
                    R.layout.view_classifyview_book_head, null);
            TextView headTextView = (TextView) headView
                    .findViewById(R.id.tv_txt);
            headTextView.setTextColor(getContext().getResources().getColor(unselectedColor));
            // Zero width with weight 1 splits the header into equal tabs, each labelWidth wide,
            // matching the label.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            headView.setLayoutParams(params);
            final int headIndex = i0;
            // Icons are optional per title: the list may be shorter than the titles, and a 0
            // resource id means no icon.
            if (descriptor.getTitleIcons() != null && descriptor.getTitleIcons().size() > i0 && descriptor.getTitleIcons().get(i0) != 0) {
                Drawable d = null;
                // The theme-aware getDrawable overload exists from API 21; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 21) {
                    d = context.getResources().getDrawable(descriptor.getTitleIcons().get
                            (i0), context.getTheme());
                } else {
                    d = context.getResources().getDrawable(descriptor.getTitleIcons().get
                            (i0));
                }
                // setCompoundDrawables draws at the drawable's own bounds, so without explicit
                // bounds the icon would have zero size.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                // 在text的right位置设置图片
                headTextView.setCompoundDrawables(null, null, d, null);
            }
            // Recolours immediately, then moves the pager; a real page change calls setHeadView
            // again through onPageSelected.
            headTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setHeadView(headIndex);
                    contentPager.setCurrentItem(headIndex);
                }
            });

            headTextView.setText(descriptor.getTitles().get(i0));
            headViews.add(headTextView);
            headLayout.addView(headView);
            if (i0 == 0) {
                headTextView.setTextColor(getContext().getResources().getColor(
                        selectedColor));
            }

        }
        // The adapter is attached before it gets pages, so notifyDataSetChanged is needed for the
        // pager to accept the new count.
        adapter = new BookPagerAdapter();
        contentPager.setAdapter(adapter);
        adapter.setViews(descriptor.getViews());
        adapter.notifyDataSetChanged();
        // selectedIndex is applied after the pages exist; tab colours follow when the pager
        // reports the page change.
        contentPager.setCurrentItem(descriptor.getSelectedIndex());
        return true;
    }

    /**
     * 设置颜色
     */
    public void setColors(int bach, int label, int title) {
        // bach becomes the selected tab colour, label the unselected one and title the header
        // background, all as colour resource ids. Existing tabs keep their colours until the next
        // setHeadView or updateViews.
        selectedColor = bach;
        unselectedColor = label;
        findViewById(R.id.v_label_bg).setBackgroundResource(R.drawable.bg_detail_nav_colormain);
        titleBg.setBackgroundColor(getContext().getResources().getColor(title));
    }

    public void setLabel(int index) {
        setHeadView(index);
        contentPager.setCurrentItem(index);
    }

    private void setHeadView(int index) {
        // Ignores calls made before updateViews has built the tabs, and indexes outside them.
        if (null == headViews || index < 0 || index >= headViews.size()) {
            return;
        }
        position = index;
        for (TextView textView : headViews) {
            textView.setTextColor(getContext().getResources().getColor(
                    unselectedColor));
        }
        headViews.get(index).setTextColor(
                getContext().getResources().getColor(selectedColor));
        if (null != labelListener) {
            labelListener.onLabelSelected(index);
        }
    }

    @Override
    public BookClassifyDescriptor getDescriptor() {
        // When no descriptor is set, a fresh default is returned on each call, so nothing written
        // to it is kept.
        return null == descriptor ? new BookClassifyDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        if (null != descriptor) {
            // Null leaves the current descriptor in place; any other marker type throws
            // ClassCastException.
            this.descriptor = (BookClassifyDescriptor) descriptor;
        }
    }

    public void clearViews() {
        if (null != contentPager) {
            // Removes the page views from the pager without changing the adapter's list or count.
            contentPager.removeAllViews();
        }
    }

    /**
     * Serves a fixed list of pre-built page views, each view acting as its own page key.
     */
    public class BookPagerAdapter extends PagerAdapter {

        private ArrayList<View> views = new ArrayList<>();
        private int count;

        public void setViews(ArrayList<View> videoViews) {
            if (null == views) {
                return;
            }
            views.clear();
            views.addAll(videoViews);
            count = null == videoViews ? 0 : videoViews.size();
        }

        public BookPagerAdapter() {
            count = null == views ? 0 : views.size();
        }

        public BookPagerAdapter(ArrayList<View> videoViews) {
            if (null == views) {
                return;
            }
            views.clear();
            views.addAll(videoViews);
            count = null == videoViews ? 0 : videoViews.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            boolean has = false;
            // destroyItem never removes pages, so a view may already be in the container; the scan
            // keeps it from being added twice.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (views.get(position).equals(container.getChildAt(i))) {
                    has = true;
                }
            }
            if (!has) {
                container.addView(views.get(position));
            }
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面视图保留在容器中，不移除
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface BookLabelListener {
        public void onLabelSelected(int labelIndex);
    }

    public interface BookPageSelectedListener {
        public void onPageSelected(int lastIndex, int curIndex);
    }

}
