/*
 * Splits chapter text into pages of screen lines and draws the current page, a header title and a
 * footer onto a Canvas for a text reader. paginateCurrent and paginate cut text into PageInfoBean
 * pages using the content paint's width and the number of lines that fit contentHeight.
 * loadSection, mergeSection and restorePages put those pages into the shared pages list, and
 * curIndex and prevIndex point into that list. Navigation methods move curIndex and report through
 * ReadCallback, while drawPage and drawLines render the page at curIndex. After setFontSize,
 * paginateCurrent must run again, and restorePages then finds the page holding the remembered text
 * offset.
 */
package com.soltetia.cartoon.module.txtread.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.TxtReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.BookHistoryStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.txtread.bean.PageInfoBean;
import com.soltetia.cartoon.module.txtread.manager.TxtReadResources;
import com.soltetia.cartoon.module.txtread.manager.TxtReadSettings;
import com.soltetia.cartoon.module.txtread.utils.ReadContextUtils;
import com.soltetia.cartoon.module.txtread.utils.ScreenUtils;
import com.soltetia.cartoon.module.txtread.utils.TxtReadConfig;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import text.decode.core.TextDecoder;

/**
 * Holds layout metrics derived from the view size and font size; the metrics that depend on
 * fontSize are recomputed in setFontSize, so that call must come before paginating again.
 */
public class PageFactory {

    // 每页行数
    private int linesPerPage;
    // 每行宽度（像素）
    private int lineWidth;
    // 页面内容高度
    private int contentHeight;
    // 页面内边距（水平）
    private int paddingH;
    // 页面内边距（垂直）
    private int paddingV;
    // 字体大小
    private int fontSize;
    // 底部文字大小
    private int footerTextSize;
    // 正文画笔
    private TextPaint contentPaint;
    // 底部画笔
    private TextPaint footerPaint;
    // 行间距
    private int lineSpacing;
    // 屏幕宽、高
    private int viewWidth, viewHeight;

    /**
     * Receives page, page-range and chapter events; every notify helper checks it for null, so the
     * factory also works without a listener.
     */
    private ReadCallback pageListener;
    // 上下文
    private Context context;
    // 纸张
    private Bitmap pageBgBitmap;
    // 页面区域
    private Rect pageRect;
    // 百分比格式
    private DecimalFormat percentFormat = new DecimalFormat("#0.00");
    // 当前电量
    private ProgressBar batteryView;
    /**
     * Snapshot of the inflated battery ProgressBar, rebuilt by buildBatteryView; drawFooter draws
     * the battery, percent and time only while it is non-null.
     */
    private Bitmap batteryBitmap;
    // 时间格式
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
    // 时间宽度缓存
    private int timeWidth = 0;
    // 百分比宽度缓存
    private int percentWidth = 0;
    // 电池电量
    private int batteryLevel = 40;
    // 编码
    private String charset = "UTF-8";

    /**
     * Text offset inside the section, kept across a font-size change: setFontSize captures the
     * current page's begin offset only when this is 0, restorePages looks it up, and each page
     * move resets it to 0.
     */
    private long targetPos = 0;

    /**
     * All pages currently reachable by navigation, possibly spanning several merged sections in
     * reading order; curIndex and prevIndex are indices into it.
     */
    private ArrayList<PageInfoBean> pages = new ArrayList<>();
    // 当前书籍对象
    private GetTxtReadBean currentBean;
    // 已载入的章节（按章节id）：字号变化时重排屏幕上那页的章节
    private HashMap<Long, GetTxtReadBean> sections = new HashMap<>();
    // 页面状态：当前、上一页
    private int curIndex = 0;
    /**
     * Index before the last move, used by previousPage and revertToPrevious; most methods set it
     * to the old curIndex before changing curIndex.
     */
    private int prevIndex = 0;
    // 是否显示底部信息
    private boolean showFooter = true;
    // 是否简单模式
    private boolean plainText = true;
    /**
     * Charge icon drawn at the right of the footer only when showChargeIcon is also true.
     */
    private Bitmap chargeBitmap = null;
    private boolean showChargeIcon = false;

    /**
     * Text and length of the section paginated by paginateCurrent and readLine; set by
     * loadSection, loadPages and setFontSize.
     */
    private String sectionContent;
    private int sectionLength;
    /**
     * While true, drawLines and drawMessage draw progressIcon rotated by rotateAngle before the
     * title.
     */
    private boolean loading = false;
    private Bitmap progressIcon;
    private int rotateAngle;
    private int iconSize;
    private String timeText;

    // 缓存上一次的标题
    String lastTitle = "";

    /**
     * Uses the full screen width and the stored font size.
     */
    public PageFactory(Context context, int height) {
        this(context, ScreenUtils.getScreenWidth(), height, TxtReadSettings.getFontSize());
    }

    public void setPlainText(boolean plainText) {
        this.plainText = plainText;
    }

    /**
     * Returns lines unchanged when plainText is set, when lines is null or empty, or when any line
     * fails to decode; otherwise it returns a new vector of decoded lines and leaves the input as
     * it is.
     */
    private Vector<String> decodeLines(Vector<String> lines) {
        if (lines != null && lines.size() > 0) {
            if (!plainText) {
                try {
                    Vector<String> decoded = new Vector<>();
                    TextDecoder decoder = TextDecoder.getInstance();
                    for (String str : lines) {
                        decoded.add(decoder.decode(str));
                    }
                    return decoded;
                } catch (IOException ignored) {
                }
            }
            // plainText 或解码失败，返回原始内容
            return lines;
        }
        // lines 为空，返回原始内容
        return lines;
    }

    /**
     * Falls back to the input text when the decoder throws IOException.
     */
    private String decodeText(String text) {
        try {
            text = TextDecoder.getInstance().decode(text);
        } catch (IOException ignored) {
        }
        return text;
    }

    /**
     * Derives all page metrics from w, h and fontSize, creates both paints and scales the progress
     * icon to iconSize.
     */
    public PageFactory(Context context, int w, int h, int fontSize) {
        this.context = context;
        this.viewWidth = w;
        this.viewHeight = h;
        this.fontSize = fontSize;
        // Integer math: fontSize 42 gives 42 / 5 = 8, times 2 = 16 pixels of spacing.
        this.lineSpacing = fontSize / 5 * 2;
        footerTextSize = (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.text_size_15);
        paddingH = (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_15);
        paddingV = (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_15);

        // 根据页脚显示设置计算内容高度
        showFooter = TxtReadConfig.isShowBottomInfo();
        // Less height is reserved when the footer is hidden, so more lines fit on each page.
        if (!showFooter) {
            contentHeight = viewHeight - (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_50);
        } else {
            contentHeight = viewHeight - (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_95);
        }
        lineWidth = viewWidth - paddingH * 2;
        // Each line takes fontSize + lineSpacing pixels; for example, contentHeight 1000 with
        // fontSize 40 (spacing 16) gives 1000 / 56 = 17 lines.
        linesPerPage = contentHeight / (this.fontSize + lineSpacing);
        pageRect = new Rect(0, 0, viewWidth, viewHeight);

        contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setTextSize(this.fontSize);
        contentPaint.setColor(Color.BLACK);

        footerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        footerPaint.setTextSize(footerTextSize);
        // 默认设置为黑色
        footerPaint.setColor(ContextCompat.getColor(ReadContextUtils.getContext(), ResourceIds.color.color_black));
        // Fixed sample strings cache the widths of the expected time and percent texts for footer
        // layout.
        timeWidth = (int) footerPaint.measureText("00:00 AM");
        percentWidth = (int) footerPaint.measureText("00.00%");
        timeText = timeFormat.format(new Date());
        // Decoding of lines and titles is on only when the stored style is not simple.
        this.plainText = TxtReadSettings.isSimpleStyle();
        iconSize = (int) this.context.getResources().getDimension(ResourceIds.dimen.space_14);

        // The decoded resource is needed only for scaling, so it is recycled once the scaled copy
        // exists.
        Bitmap temp = BitmapFactory.decodeResource(this.context.getResources(), ResourceIds.mipmap.icon_read_progress_black);
        progressIcon = Bitmap.createScaledBitmap(temp, iconSize, iconSize, true);
        if (!temp.isRecycled()) {
            temp.recycle();
        }
    }

    /**
     * Maps the saved history offset to a page index. The offset is used only when the history
     * entry belongs to this section, and an offset of 0 or one outside every page's [begin, end)
     * range yields page 0. The returned getPosition value is the page's index inside this
     * section's list, as paginate numbers it.
     */
    public int findSavedPage(int bookId, long sectionId, ArrayList<PageInfoBean> list) {
        if (StringUtils.isEmptyList(list)) {
            return 0;
        }
        // 读取上次保存的位置
        TxtReadhistoryInfoEntity entity = BookHistoryStore.getTxtReadhistoryInfo(UserSession.getAnonUserId(), bookId);
        long location = 0;
        if (entity != null && entity.getSectionId() == sectionId) {
            location = entity.getSectionLocation();
        }
        if (location == 0) {
            return 0;
        }
        // Example: pages [0,500) and [500,980) with a saved offset of 620 return the second page's
        // position, 1.
        for (int i = 0; i < list.size(); i++) {
            PageInfoBean pageInfo = list.get(i);
            long begin = pageInfo.getBeginPos();
            long end = pageInfo.getEndPos();
            if (location >= begin && location < end) {
                return pageInfo.getPosition();
            }
        }
        return 0;
    }

    /**
     * Makes bean the only section in pages and jumps to its saved page. Returns 1 on success and 0
     * when the content or its page list is empty. In the empty case pages is left untouched, but
     * currentBean and sectionContent already point at bean.
     */
    public int loadSection(GetTxtReadBean bean) {
        if (bean == null) return 0;

        currentBean = bean;
        sectionContent = bean.getBookSectionContent();
        sectionLength = sectionContent.length();

        if (sectionLength > 0) {
            ArrayList<PageInfoBean> list = bean.getPageInfoBeans();
            if (StringUtils.isEmptyList(list)) {
                return 0;
            }
            pages.clear();
            pages.addAll(list);
            // Only this section stays available for repagination in setFontSize.
            sections.clear();
            sections.put(bean.getBookSectionId(), bean);
            // curIndex is also used as an index into list here; this works because a section's
            // page positions run 0, 1, 2 in list order.
            curIndex = findSavedPage(bean.getBookId(), bean.getBookSectionId(), list);
            prevIndex = curIndex;
            // The listener first gets the section's page count and current page number, then the
            // page itself.
            notifyPageCount(list.size(), list.get(curIndex).getPageNum());
            notifyPage(list.get(curIndex));
            return 1;
        }
        return 0;
    }

    /**
     * Adds an already paginated neighbouring section to pages and records it in sections. Returns
     * 1 whenever the content and page list are non-empty, even if type matches no branch, and 0
     * otherwise.
     */
    public int mergeSection(GetTxtReadBean bean, int type) {
        if (bean == null) return 0;

        // Recorded even when the bean turns out to have no pages.
        sections.put(bean.getBookSectionId(), bean);

        if (bean.getBookSectionContent().length() > 0) {
            ArrayList<PageInfoBean> list = bean.getPageInfoBeans();
            if (StringUtils.isEmptyList(list)) {
                return 0;
            }
            // Prepending shifts every existing page right by list.size(), so setting curIndex to
            // list.size() keeps the page that was at index 0 on screen. For example, 3 new pages
            // move the old page 0 to index 3. The reported count and number are taken from that
            // page.
            if (type == HttpReadStatus.PRE_SECTION_LOADING.ordinal()) {
                pages.addAll(0, list);
                prevIndex = curIndex;
                curIndex = list.size();
                notifyPageCount(pages.get(curIndex).getTotalPageNum(), pages.get(curIndex).getPageNum());
            } else if (type == HttpReadStatus.NEXT_SECTION_LOADING.ordinal() ||
                    type == HttpReadStatus.PRE_NEXT_SECTION_LOADING.ordinal()) {
                // Later sections are appended, which leaves curIndex unchanged.
                pages.addAll(list);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Follows the same steps and returns the same values as mergeSection for the same bean and
     * type.
     */
    public int mergeSectionLoaded(GetTxtReadBean bean, int type) {
        if (bean == null) return 0;

        sections.put(bean.getBookSectionId(), bean);

        if (bean.getBookSectionContent().length() > 0) {
            ArrayList<PageInfoBean> list = bean.getPageInfoBeans();
            if (StringUtils.isEmptyList(list)) {
                return 0;
            }
            if (type == HttpReadStatus.PRE_SECTION_LOADING.ordinal()) {
                pages.addAll(0, list);
                prevIndex = curIndex;
                curIndex = list.size();
                notifyPageCount(pages.get(curIndex).getTotalPageNum(), pages.get(curIndex).getPageNum());
            } else if (type == HttpReadStatus.NEXT_SECTION_LOADING.ordinal() ||
                    type == HttpReadStatus.PRE_NEXT_SECTION_LOADING.ordinal()) {
                pages.addAll(list);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Paginates bean as the current section through paginateCurrent, which also stores the new
     * pages on bean. pages and curIndex still hold the old layout until restorePages or
     * loadSection installs the result.
     */
    public void loadPages(GetTxtReadBean bean) {
        if (bean == null || StringUtils.isEmptyString(bean.getBookSectionContent())) {
            return;
        }
        currentBean = bean;
        sectionContent = bean.getBookSectionContent();
        sectionLength = sectionContent.length();
        ArrayList<PageInfoBean> list = paginateCurrent();
        if (!StringUtils.isEmptyList(list)) {
            bean.setPageInfoBeans(list);
        }
    }

    /**
     * Paginates bean with the current metrics without changing currentBean or sectionContent;
     * paginate already stores the list on bean.
     */
    public void updatePages(GetTxtReadBean bean) {
        if (bean == null || StringUtils.isEmptyString(bean.getBookSectionContent())) {
            return;
        }
        ArrayList<PageInfoBean> list = paginate(bean);
        if (!StringUtils.isEmptyList(list)) {
            bean.setPageInfoBeans(list);
        }
    }

    /**
     * Removes the given pages by equality and parks curIndex on the last remaining page, or on 0
     * when none remain.
     */
    public void removePages(ArrayList<PageInfoBean> list) {
        if (list == null || StringUtils.isEmptyList(pages)) {
            return;
        }
        pages.removeAll(list);
        curIndex = pages.size() - 1;
        curIndex = curIndex < 0 ? 0 : curIndex;
        prevIndex = curIndex;
        Logger.warn("pageFactory===curposition==" + curIndex);
    }

    /**
     * Does nothing when curIndex is outside pages.
     */
    public synchronized void drawPage(Canvas canvas) {
        PageInfoBean pageBean = pageAt(curIndex);
        if (pageBean == null) return;
        drawLines(canvas, pageBean.getLines());
    }

    /**
     * Draws the background, header title, the given lines and the footer, in that order; the
     * header title always comes from the page at curIndex, whatever lines are passed in.
     */
    public synchronized void drawLines(Canvas canvas, Vector<String> lines) {
        Vector<String> decoded = decodeLines(lines);
        if (decoded.size() <= 0) {
            return;
        }
        // 先绘制阅读头部
        int y = (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_55);

        // A background bitmap is stretched over pageRect; without one the canvas is cleared to
        // transparent.
        if (pageBgBitmap != null) {
            canvas.drawBitmap(pageBgBitmap, null, pageRect, null);
        } else {
            // 清除画布
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        PageInfoBean pageBean = pageAt(curIndex);
        // 绘制标题
        if (pageBean != null) {
            String linesTitle = pageBean.getTitle();
            linesTitle = StringUtils.toStringOrEmpty(linesTitle);
            if (!plainText) {
                linesTitle = decodeText(linesTitle);
            }
            // Centres the icon vertically within the header height y, then raises it by space_4.
            int iconTop = (y - iconSize) / 2;
            iconTop = iconTop - (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_4);
            // 如果是正在读取内容，共用同一个标题进行显示
            int titleX = paddingH;
            if (loading) {
                int nextLeft = paddingH;
                // While loading, the title is replaced by the loading message as long as it
                // matches the title remembered when loading began; a page with a different title
                // shows its own title.
                if (StringUtils.isEmptyString(lastTitle) || linesTitle.equals(lastTitle)) {
                    lastTitle = linesTitle;
                    linesTitle = "正在读取内容，请稍等…";
                }
                canvas.save();
                nextLeft = nextLeft + iconSize + paddingH;
                // Rotation is about the icon's centre, and save/restore keeps it from affecting
                // the title and body drawn next.
                canvas.rotate(rotateAngle, paddingH + iconSize / 2, iconTop + iconSize / 2);
                canvas.drawBitmap(progressIcon, paddingH, iconTop, footerPaint);
                canvas.restore();
                titleX = nextLeft;
            } else {
                lastTitle = "";
            }
            footerPaint.measureText(linesTitle);
            // This size stays on footerPaint, so the footer drawn afterwards also uses it.
            footerPaint.setTextSize(ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.text_size_14));
            int top = (y - footerTextSize) / 2 + (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_8);
            canvas.drawText(linesTitle, titleX, top, footerPaint);
        }
        // Baselines start at the header height plus lineSpacing and advance by fontSize +
        // lineSpacing per line; the trailing '@' marker added by pagination is stripped before
        // drawing.
        for (String line : decoded) {
            y += lineSpacing;
            if (line.endsWith("@")) {
                line = line.substring(0, line.length() - 1);
                canvas.drawText(line, paddingH, y, contentPaint);
            } else {
                canvas.drawText(line, paddingH, y, contentPaint);
            }
            y += fontSize;
        }
        // 绘制阅读底部
        drawFooter(canvas);
    }

    /**
     * Angle in degrees applied to the progress icon on the next draw.
     */
    protected void setRotation(int angle) {
        rotateAngle = angle;
    }

    public void setLoading(boolean loadingNot) {
        loading = loadingNot;
    }

    /**
     * Cuts line to the prefix that fits availableWidth at footerPaint's current text size; null or
     * empty lines are returned as they are.
     */
    private String truncateLine(String line, int availableWidth) {
        if (footerPaint != null && !StringUtils.isEmptyString(line)) {
            int toChars = footerPaint.breakText(line, true, availableWidth, null);
            line = line.substring(0, toChars);
        }
        return line;
    }

    /**
     * Draws only the body lines from the top of the canvas, with the first baseline at fontSize,
     * and no background, header or footer.
     */
    public void drawBody(Canvas canvas, Vector<String> lines) {
        if (lines == null || lines.size() == 0) {
            return;
        }
        Vector<String> decoded = decodeLines(lines);
        contentPaint.getFontMetrics();
        int y = fontSize;
        // 清除画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (String line : decoded) {
            if (line.endsWith("@")) {
                line = line.substring(0, line.length() - 1);
                canvas.drawText(line, paddingH, y, contentPaint);
            } else {
                canvas.drawText(line, paddingH, y, contentPaint);
            }
            y += lineSpacing + fontSize;
        }
    }

    /**
     * Draws message in the header position, with the rotating icon while loading; the rest of the
     * canvas is left cleared.
     */
    public synchronized void drawMessage(Canvas canvas, String message) {
        if (canvas == null) return;
        if (!plainText) {
            message = decodeText(message);
        }
        int y = (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_55);
        // 清除画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int iconTop = (y - iconSize) / 2;
        iconTop = iconTop - (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_4);
        // 正在读取时绘制旋转的进度图标
        int titleX = paddingH;
        if (loading) {
            int nextLeft = paddingH;
            canvas.save();
            nextLeft = nextLeft + iconSize + paddingH;
            canvas.rotate(rotateAngle, paddingH + iconSize / 2, iconTop + iconSize / 2);
            canvas.drawBitmap(progressIcon, paddingH, iconTop, footerPaint);
            canvas.restore();
            titleX = nextLeft;
        }
        footerPaint.setTextSize(ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.text_size_14));
        // Uses space_10 instead of space_8, so the message sits slightly lower than the page title
        // in drawLines.
        int top = (y - footerTextSize) / 2 + (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_10);
        canvas.drawText(message, titleX, top, footerPaint);
    }

    /**
     * 只绘制页脚
     */
    public synchronized void drawFooterOnly(Canvas canvas) {
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawFooter(canvas);
    }

    /**
     * Draws the footer along the baseline viewHeight - paddingV: page n/total on the left, then,
     * from the right edge leftwards, the charge icon, battery, percent and time. Nothing is drawn
     * when showFooter is false.
     */
    private void drawFooter(Canvas canvas) {
        if (!showFooter) return;
        if (canvas == null) return;
        // With no pages the counter is skipped and the rest still draws; with pages but curIndex
        // out of range the whole footer is skipped.
        if (!StringUtils.isEmptyList(pages)) {
            PageInfoBean pageBean = currentPage();
            if (pageBean == null) {
                return;
            }
            // 阅读进度
            canvas.drawText(pageBean.getPageNum() + "/" + pageBean.getTotalPageNum(), paddingH, viewHeight - paddingV, footerPaint);
        }
        // 右侧起始X坐标（从右向左绘制）
        int rightEdge = viewWidth - paddingH;

        // 绘制充电图标（右对齐）
        if (showChargeIcon && chargeBitmap != null) {
            int width = chargeBitmap.getWidth();
            canvas.drawBitmap(chargeBitmap, rightEdge - width, viewHeight - paddingV - ScreenUtils.dpToPx(10), footerPaint);
            // The next item is placed left of the icon, after a space_3 gap.
            rightEdge -= width + (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_3); //间距
        }

        // 绘制电池（右对齐）
        if (batteryBitmap != null) {
            int batteryWidth = batteryBitmap.getWidth();
            // rightEdge now marks the battery's left side, from which the percent and time are
            // positioned.
            rightEdge -= batteryWidth; // 减去电池宽度以获取起始位置
            canvas.drawBitmap(batteryBitmap, rightEdge, viewHeight - paddingV - ScreenUtils.dpToPx(10), footerPaint);

            // 绘制百分比（右对齐）
            String batteryText = batteryLevel + "%";
            // Measured from the real text, this local value shadows the cached percentWidth field
            // for the positions below.
            int percentWidth = (int) footerPaint.measureText(batteryText); // 计算百分比文本宽度
            int percentX = rightEdge - percentWidth- (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_3); // 百分比左侧
            canvas.drawText(batteryText, percentX, viewHeight - paddingV, footerPaint);

            // 绘制时间（右对齐）
            Calendar calendar = Calendar.getInstance();
            int amPm = calendar.get(Calendar.AM_PM);
            calendar.get(Calendar.HOUR);
            // hh gives a 12-hour clock, so AM or PM is appended from Calendar.AM_PM, where 0 is
            // AM.
            String timeString = timeFormat.format(new Date()) + (amPm == 0 ? "AM" : "PM");
            // The time is placed left of the percent text using the cached width of "00:00 AM", so
            // its position does not shift as the minutes change.
            int timeX = rightEdge - timeWidth - percentWidth - (int) ManhuarenApplication.getInstance().getResources().getDimension(ResourceIds.dimen.space_10); //间距
            canvas.drawText(timeString, timeX, viewHeight - paddingV, footerPaint);
        }
    }

    /**
     * Paginates sectionContent from offset 0 into pages of at most linesPerPage lines each, and
     * stores the result on currentBean when it is set. Each page records its [beginPos, endPos)
     * character range, its index as position, a 1-based pageNum and, after the loop, the total
     * page count.
     */
    public ArrayList<PageInfoBean> paginateCurrent() {
        ArrayList<PageInfoBean> list = new ArrayList<>();
        int pageIndex = 0;
        int position = 0;
        Vector<String> lineBuf = new Vector<>();
        while (position < sectionLength) {
            int begin = position;
            // 行数会根据文字大小进行调整；防止切换字号时行数少
            linesPerPage = contentHeight / (fontSize + lineSpacing);
            PageInfoBean pageInfoBean = new PageInfoBean();
            pageInfoBean.setBeginPos(begin);
            while (lineBuf.size() < linesPerPage && position < sectionLength) {
                // Reads one paragraph up to and including its newline, and advances position past
                // it.
                String line = readLine(position);
                position += line.length();
                // 统一替换换行符
                line = line.replaceAll("\r\n", "  ").replaceAll("\n", " ");
                while (line.length() > 0) {
                    // breakText returns how many characters fit in lineWidth at the current text
                    // size, so each pass cuts one screen line.
                    int toChars = contentPaint.breakText(line, true, lineWidth, null);
                    lineBuf.add(line.substring(0, toChars));
                    line = line.substring(toChars);
                    // 每页行次消耗完毕
                    if (lineBuf.size() >= linesPerPage) {
                        break;
                    }
                }
                // 段落末行加上结束标记@
                lineBuf.set(lineBuf.size() - 1, lineBuf.get(lineBuf.size() - 1) + "@");
                // The '@' above goes on the last line added in this pass. When the page filled up
                // mid-paragraph, position moves back by the unplaced characters so the next page
                // starts with them; for example, a 300-character paragraph with 120 left over
                // rewinds position by 120.
                if (line.length() != 0) {
                    position = position - line.length();
                }
            }
            if (currentBean != null) {
                // 赋值属性值
                pageInfoBean.setBookId(currentBean.getBookId());// 当前阅读的漫画id
                pageInfoBean.setBookSectionId(currentBean.getBookSectionId());// 当前阅读的章节id
                pageInfoBean.setBookName(currentBean.getBookName());// 书名
                pageInfoBean.setBookSectionName(currentBean.getBookSectionName());// 当前阅读的章节名
                pageInfoBean.setBookVolumeName(currentBean.getBookVolumeName());//所属卷名
                pageInfoBean.setPreviousId(currentBean.getPreviousId());//上一章id
                pageInfoBean.setNextId(currentBean.getNextId());//下一章id
                // The first page is titled with the book name, and the rest with the section name.
                if (pageIndex == 0) {
                    pageInfoBean.setTitle(currentBean.getBookName());
                } else {
                    pageInfoBean.setTitle(currentBean.getBookSectionName());
                }
            }
            pageInfoBean.setPosition(pageIndex);
            pageIndex++;
            pageInfoBean.setEndPos(position);
            pageInfoBean.setLines(lineBuf);
            pageInfoBean.setPageNum(pageIndex);
            // Height actually used by this page's lines; for example, 17 lines at 56 pixels each
            // need 952.
            pageInfoBean.setTxtNeedHeight((lineBuf.size()) * (fontSize + lineSpacing));
            pageInfoBean.setTxtNeedWidth(viewWidth);
            list.add(pageInfoBean);
            // A new vector is started for the next page, since the filled one was passed to
            // setLines.
            if (position < sectionLength) {
                lineBuf = new Vector<>();
            }
        }
        // The total count is known only after the whole section is cut, so it is set in a second
        // pass.
        for (PageInfoBean pageInfo : list) {
            pageInfo.setTotalPageNum(list.size());
        }
        if (currentBean != null) {
            currentBean.setPageInfoBeans(list);
        }
        return list;
    }

    /**
     * Same algorithm as paginateCurrent, but it reads bean's own content and copies metadata from
     * bean; returns null for a null bean or empty content.
     */
    public ArrayList<PageInfoBean> paginate(GetTxtReadBean bean) {
        if (bean == null || StringUtils.isEmptyString(bean.getBookSectionContent())) {
            return null;
        }
        String content = bean.getBookSectionContent();
        int length = content.length();

        ArrayList<PageInfoBean> list = new ArrayList<>();
        int pageIndex = 0;
        int position = 0;
        Vector<String> lineBuf = new Vector<>();
        while (position < length) {
            int begin = position;
            // 行数会根据文字大小进行调整；防止切换字号时行数少
            linesPerPage = contentHeight / (fontSize + lineSpacing);
            PageInfoBean pageInfoBean = new PageInfoBean();
            pageInfoBean.setBeginPos(begin);
            while (lineBuf.size() < linesPerPage && position < length) {
                String line = readLineFrom(position, content, length);
                position += line.length();
                // 统一替换换行符
                line = line.replaceAll("\r\n", "  ").replaceAll("\n", " ");
                while (line.length() > 0) {
                    int toChars = contentPaint.breakText(line, true, lineWidth, null);
                    lineBuf.add(line.substring(0, toChars));
                    line = line.substring(toChars);
                    // 每页行次消耗完毕
                    if (lineBuf.size() >= linesPerPage) {
                        break;
                    }
                }
                // 段落末行加上结束标记@
                lineBuf.set(lineBuf.size() - 1, lineBuf.get(lineBuf.size() - 1) + "@");
                if (line.length() != 0) {
                    position = position - line.length();
                }
            }
            // 赋值属性值
            pageInfoBean.setBookId(bean.getBookId());// 当前阅读的漫画id
            pageInfoBean.setBookSectionId(bean.getBookSectionId());// 当前阅读的章节id
            pageInfoBean.setBookName(bean.getBookName());// 书名
            pageInfoBean.setBookSectionName(bean.getBookSectionName());// 当前阅读的章节名
            pageInfoBean.setBookVolumeName(bean.getBookVolumeName());//所属卷名
            pageInfoBean.setPreviousId(bean.getPreviousId());//上一章id
            pageInfoBean.setNextId(bean.getNextId());//下一章id

            if (pageIndex == 0) {
                pageInfoBean.setTitle(bean.getBookName());
            } else {
                pageInfoBean.setTitle(bean.getBookSectionName());
            }
            pageInfoBean.setPosition(pageIndex);
            pageIndex++;
            pageInfoBean.setEndPos(position);
            pageInfoBean.setLines(lineBuf);
            pageInfoBean.setPageNum(pageIndex);
            pageInfoBean.setTxtNeedHeight((lineBuf.size()) * (fontSize + lineSpacing));
            pageInfoBean.setTxtNeedWidth(viewWidth);
            list.add(pageInfoBean);
            if (position < length) {
                lineBuf = new Vector<>();
            }
        }
        for (PageInfoBean pageInfo : list) {
            pageInfo.setTotalPageNum(list.size());
        }
        bean.setPageInfoBeans(list);
        return list;
    }

    /**
     * Returns the text from start up to and including the next '\n', or up to sectionLength if
     * there is none; the result is empty only when start is at or past the end.
     */
    private String readLine(int start) {
        int index = start;
        while (index < sectionLength) {
            String ch = String.valueOf(sectionContent.charAt(index++));
            if (ch.equals("\n")) {
                break;
            }
        }
        char[] ch = new char[index - start];
        for (int i = 0; i < ch.length; i++) {
            ch[i] = sectionContent.charAt(start + i);
        }
        return String.valueOf(ch);
    }

    /**
     * Same as readLine, but scans content up to len.
     */
    private String readLineFrom(int start, String content, int len) {
        int index = start;
        while (index < len) {
            String ch = String.valueOf(content.charAt(index++));
            if (ch.equals("\n")) {
                break;
            }
        }
        char[] ch = new char[index - start];
        for (int i = 0; i < ch.length; i++) {
            ch[i] = content.charAt(start + i);
        }
        return String.valueOf(ch);
    }

    /**
     * True when a page exists after curIndex in pages, which can include merged later sections.
     */
    public boolean hasNextPage() {
        return curIndex < pages.size() - 1;
    }

    public boolean hasPrevPage() {
        return curIndex > 0;
    }

    /**
     * Replaces pages with list and moves to the page whose [begin, end) range contains targetPos,
     * notifying the count and the page. Returns that page's position, or -1 if list is empty or no
     * page contains the offset. With targetPos 0, the first page of list matches.
     */
    public int restorePages(ArrayList<PageInfoBean> list) {
        if (!StringUtils.isEmptyList(list)) {
            getPages().clear();
            getPages().addAll(list);
            for (int i = 0; i < list.size(); i++) {
                PageInfoBean pageInfo = list.get(i);
                long begin = pageInfo.getBeginPos();
                long end = pageInfo.getEndPos();
                // The range end is exclusive, so an offset equal to one page's endPos belongs to
                // the next page.
                if (targetPos >= begin && targetPos < end) {
                    int size = list.size();
                    int position = pageInfo.getPosition();
                    prevIndex = curIndex;
                    curIndex = pageInfo.getPosition();
                    notifyPageCount(size, pageInfo.getPageNum());
                    notifyPage(pageInfo);
                    return position;
                }
            }
        }
        return -1;
    }

    /**
     * At the last page, returns LOADING_NEXT_PAGE without moving or notifying; otherwise it
     * advances one page and clears targetPos.
     */
    public BookStatus nextPage() {
        if (!hasNextPage()) {
            return BookStatus.LOADING_NEXT_PAGE;
        }
        prevIndex = curIndex;
        curIndex++;
        notifyPage(pageAt(curIndex));
        resetTargetPos();
        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * Reports the next-section id of the page at curIndex, or -2 when curIndex is out of range.
     */
    public void requestNextSection() {
        notifySection(nextIdAt(curIndex));
    }

    /**
     * At the first page, reports the previous-section id through onChapterLoaded (-1 when no page
     * exists) and returns LOADING_PRE_PAGE without moving.
     */
    public BookStatus prevPage() {
        if (!hasPrevPage()) {
            notifyIdChanged(prevIdAt(curIndex));
            return BookStatus.LOADING_PRE_PAGE;
        }
        prevIndex = curIndex;
        curIndex--;
        notifyPage(pageAt(curIndex));
        resetTargetPos();
        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * Restores the index saved by the last move and reports that page; prevIndex itself is left as
     * it is.
     */
    public void revertToPrevious() {
        curIndex = prevIndex;
        notifyPage(pageAt(curIndex));
    }

    // 工具方法
    private void resetTargetPos() {
        targetPos = 0;
    }

    /**
     * Bounds-checked lookup that returns null for an empty list or an out-of-range index; drawPage
     * and drawFooter check for that null.
     */
    private PageInfoBean pageAt(int index) {
        if (!StringUtils.isEmptyList(pages) && index >= 0 && index < pages.size()) {
            return pages.get(index);
        }
        return null;
    }

    private int pageNumAt(int index) {
        if (!StringUtils.isEmptyList(pages) && index >= 0 && index < pages.size()) {
            PageInfoBean pageInfoBean = pages.get(index);
            return pageInfoBean.getPageNum();
        }
        return 0;
    }

    /**
     * -2 is returned when index is out of range.
     */
    private long nextIdAt(int index) {
        if (!StringUtils.isEmptyList(pages) && index >= 0 && index < pages.size()) {
            PageInfoBean pageInfoBean = pages.get(index);
            return pageInfoBean.getNextId();
        }
        return -2;
    }

    /**
     * -1 is returned when index is out of range.
     */
    private long prevIdAt(int index) {
        if (!StringUtils.isEmptyList(pages) && index >= 0 && index < pages.size()) {
            PageInfoBean pageInfoBean = pages.get(index);
            return pageInfoBean.getPreviousId();
        }
        return -1;
    }

    private long sectionIdAt(int index) {
        if (!StringUtils.isEmptyList(pages) && index >= 0 && index < pages.size()) {
            PageInfoBean pageInfoBean = pages.get(index);
            return pageInfoBean.getBookSectionId();
        }
        return 0;
    }

    public PageInfoBean previousPage() {
        return pageAt(prevIndex);
    }

    public PageInfoBean currentPage() {
        return pageAt(curIndex);
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Returns the live list, so changes made by callers affect navigation directly.
     */
    public ArrayList getPages() {
        if (pages == null) {
            pages = new ArrayList();
        }
        return pages;
    }

    /**
     * Recomputes spacing and lines per page for the new size and remembers where the visible page
     * starts, without repaginating. paginateCurrent then cuts the section held by currentBean,
     * which is switched here to the visible page's section if that section was loaded.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        lineSpacing = fontSize / 5 * 2;
        contentPaint.setTextSize(this.fontSize);
        linesPerPage = contentHeight / (this.fontSize + lineSpacing);
        PageInfoBean pageInfo = pageAt(curIndex);
        // Only the first change since the last page move records the offset, so a series of size
        // changes returns to the same text.
        if (targetPos == 0 && pageInfo != null) {
            targetPos = pageInfo.getBeginPos();
        }
        // The chapter of the page on screen is the one paginateCurrent pages again.
        if (pageInfo != null && sections.containsKey(pageInfo.getBookSectionId())) {
            currentBean = sections.get(pageInfo.getBookSectionId());
            sectionContent = currentBean.getBookSectionContent();
            sectionLength = sectionContent.length();
        }
    }

    /**
     * Switches the progress icon to the white resource when dateColor equals -2039584, and back to
     * the black one when the current footer color equals it; in every case both paints take the
     * new colors.
     */
    public void setColors(int textColor, int dateColor) {
        if (dateColor == -2039584) {
            //白色的进度图标
            Bitmap temp = BitmapFactory.decodeResource(context.getResources(), ResourceIds.mipmap.icon_read_progress_white);
            progressIcon = Bitmap.createScaledBitmap(temp, iconSize, iconSize, true);
            if (!temp.isRecycled()) {
                temp.recycle();
            }
        } else if (footerPaint.getColor() == -2039584) {
            //黑色的进度图标
            Bitmap temp = BitmapFactory.decodeResource(context.getResources(), ResourceIds.mipmap.icon_read_progress_black);
            progressIcon = Bitmap.createScaledBitmap(temp, iconSize, iconSize, true);
            if (!temp.isRecycled()) {
                temp.recycle();
            }
        }
        contentPaint.setColor(textColor);
        footerPaint.setColor(dateColor);
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Finds the page of section chapterId whose in-section position is pos; when none matches,
     * curIndex stays put but the current page is still reported.
     */
    public void seekPage(int pos, long chapterId) {
        if (StringUtils.isEmptyList(pages)) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            PageInfoBean pageInfo = pages.get(i);
            if (chapterId == pageInfo.getBookSectionId()) {
                if (pos == pageInfo.getPosition()) {
                    curIndex = i;
                    break;
                }
            }
        }
        prevIndex = curIndex;
        notifyPage(currentPage());
        resetTargetPos();
    }

    public void setPageBackground(Bitmap bitmap) {
        pageBgBitmap = bitmap;
    }

    /**
     * Sets curIndex to index as given and reports the page there; pageAt yields null for an
     * out-of-range index, so the listener may receive null.
     */
    public void jumpToIndex(int index) {
        prevIndex = curIndex;
        if (StringUtils.isEmptyList(pages) && curIndex >= pages.size()) {
            curIndex = pages.size() - 1;
        }
        if (curIndex < 0) {
            curIndex = 0;
        }
        curIndex = index;
        if (pageListener != null) {
            pageListener.onPageInfoReady(pageAt(curIndex));
        }
        resetTargetPos();
    }

    /**
     * Advances one page, clamped to the last page when pages is non-empty, and reports the
     * resulting page; unlike nextPage, it never signals a need for more content.
     */
    public void moveNext() {
        prevIndex = curIndex;
        curIndex++;
        if (!StringUtils.isEmptyList(pages) && curIndex >= pages.size()) {
            curIndex = pages.size() - 1;
        }
        if (pageListener != null) {
            pageListener.onPageInfoReady(pageAt(curIndex));
        }
        resetTargetPos();
    }

    /**
     * Steps back one page, clamped at 0, and reports the page.
     */
    public void movePrev() {
        prevIndex = curIndex;
        curIndex--;
        if (curIndex < 0) {
            curIndex = 0;
        }
        if (pageListener != null) {
            pageListener.onPageInfoReady(pageAt(curIndex));
        }
        resetTargetPos();
    }

    public void setPageListener(ReadCallback listener) {
        pageListener = listener;
    }

    /**
     * The notify helpers forward to pageListener and do nothing when it is null.
     */
    private void notifyPage(PageInfoBean pageInfo) {
        if (pageListener != null) {
            pageListener.onPageInfoReady(pageInfo);
        }
    }

    private void notifyPosition(int pos) {
        if (pageListener != null) {
            pageListener.onPageChanged(pos);
        }
    }

    private void notifyPageCount(int count, int current) {
        if (pageListener != null) {
            pageListener.onPageRangeChanged(count, current);
        }
    }

    private void notifySection(long value) {
        if (pageListener != null) {
            pageListener.onChapterSelected(value);
        }
    }

    private void notifyIdChanged(long value) {
        if (pageListener != null) {
            pageListener.onChapterLoaded(value);
        }
    }


    /**
     * 获取电池图片
     */
    public void showBatteryIcon() {
        buildBatteryView(-1);
    }

    /**
     * Renders the battery ProgressBar off-screen into batteryBitmap at 26 x 11 dp, styled by night
     * mode or by readTheme, where -1 means the stored theme. It then reloads the charge icon for
     * the same theme.
     */
    public void buildBatteryView(int readTheme) {
        LayoutInflater inflater = LayoutInflater.from(context);
        batteryView = (ProgressBar) inflater.inflate(ResourceIds.layout.layout_battery_progress, null);
        // Night mode ignores readTheme and uses the resources for index 5.
        if (TxtReadSettings.isReadNight()) {
            batteryView.setBackgroundDrawable(ContextCompat.getDrawable(context, TxtReadResources.getBatteryIcon(5)));       //夜间模式
            batteryView.setProgressDrawable(ContextCompat.getDrawable(context, TxtReadResources.getBatteryBackground(5))); //夜间模式
        } else {
            int theme = readTheme;
            if (theme == -1) {
                theme = TxtReadSettings.getTheme();
            }
            batteryView.setBackgroundDrawable(ContextCompat.getDrawable(context, TxtReadResources.getBatteryIcon(theme)));       //非夜间模式
            batteryView.setProgressDrawable(ContextCompat.getDrawable(context, TxtReadResources.getBatteryBackground(theme)));   //非夜间模式
        }
        batteryView.setProgress(batteryLevel);
        batteryView.setDrawingCacheEnabled(true);
        // A detached view has no size until it is measured and laid out, so the exact 26 x 11 dp
        // specs fix the area the cache captures.
        batteryView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(26), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(11), View.MeasureSpec.EXACTLY));
        batteryView.layout(0, 0, batteryView.getMeasuredWidth(), batteryView.getMeasuredHeight());
        batteryView.buildDrawingCache();
        // The cache bitmap is copied so the copy survives destroyDrawingCache below.
        batteryBitmap = Bitmap.createBitmap(batteryView.getDrawingCache());
        batteryView.setDrawingCacheEnabled(false);
        batteryView.destroyDrawingCache();
        loadChargeIcon(readTheme);
    }

    public void setShowChargeIcon(boolean showChargeIcon) {
        this.showChargeIcon = showChargeIcon;
    }

    /**
     * 加载充电图标
     */
    public void loadChargeIcon(int readTheme) {
        // Follows buildBatteryView's theme choice: index 5 in night mode, otherwise readTheme,
        // with -1 meaning the stored theme.
        if (TxtReadSettings.isReadNight()) {
            chargeBitmap = BitmapFactory.decodeResource(ManhuarenApplication.getInstance().getResources(), TxtReadResources.getLightingIcon(5));
        } else {
            if (readTheme == -1) {
                readTheme = TxtReadSettings.getTheme();
            }
            chargeBitmap = BitmapFactory.decodeResource(ManhuarenApplication.getInstance().getResources(), TxtReadResources.getLightingIcon(readTheme));
        }
    }

    /**
     * 设置电池电量
     *
     * @param batteryLevel 电池电量
     */
    public void setBatteryLevel(int batteryLevel) {
        // Rebuilds the battery bitmap at once, so the next footer shows the new level.
        this.batteryLevel = batteryLevel;
        showBatteryIcon();
    }

    /**
     * 电池图片是否为空
     */
    public boolean hasNoBattery() {
        // True until showBatteryIcon or buildBatteryView has run, and again after recycleBitmaps.
        return batteryBitmap == null;
    }

    /**
     * Only stored; drawFooter formats the current time itself.
     */
    public void setTimeText(String now) {
        timeText = now;
    }


    /**
     * 清除并回收Bitmap
     */
    public void recycleBitmaps() {
        // Each bitmap is recycled only if it is not already recycled, and is then nulled, so
        // drawLines and drawFooter skip it afterwards and a second call does nothing.
        if (pageBgBitmap != null && !pageBgBitmap.isRecycled()) {
            pageBgBitmap.recycle();
            pageBgBitmap = null;
            Logger.warn("mBookPageBg recycle");
        }
        if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
            batteryBitmap.recycle();
            batteryBitmap = null;
            Logger.warn("batteryBitmap recycle");
        }
        if (chargeBitmap != null && !chargeBitmap.isRecycled()) {
            chargeBitmap.recycle();
            chargeBitmap = null;
        }

    }

}
