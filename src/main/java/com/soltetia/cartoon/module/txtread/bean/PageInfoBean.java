/*
 * A serializable holder for one page of a book chapter's text. It carries the book and chapter ids
 * and names, the page's start and end positions, the page's lines, its page index and the
 * chapter's page count, the neighbouring chapter ids and the text width and height it needs. Every
 * field is set and read only through plain getters and setters, with no checks or derived values.
 */
package com.soltetia.cartoon.module.txtread.bean;

import java.io.Serializable;
import java.util.Vector;

public class PageInfoBean implements Serializable
{
    /**
     * A fixed id lets stored instances deserialize across builds while the fields stay compatible.
     * Changing it makes previously serialized pages fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4160799708856239593L;

    private int bookId;
    /**
     * The chapter id is a long while bookId is an int, the same split TxtSectionDialog uses for
     * its bookId and sectionId.
     */
    private long bookSectionId;
    //书籍名称
    private String bookName;
    //书籍章节名称
    private String bookSectionName;
    //volume 卷
    private String bookVolumeName;
    //开始结束位置
    private long beginPos;
    /**
     * Together with beginPos this marks the range of the chapter that the page covers. Nothing
     * here checks that beginPos is not greater than endPos.
     */
    private long endPos;
    private int pageNum;
    /**
     * Vector and String are both Serializable, so the lines serialize with the bean. The setter
     * stores the caller's Vector itself, so later changes to that Vector show through getLines.
     */
    private Vector<String> lines;
    //章节中当前的位置
    private int position;
    //章节中内容的总页数
    private int totalPageNum;

    //上一章节的ID
    private long previousId = -1;
    //下一章节的ID
    private long nextId = -2;

    private String title;

    private int txtNeedWidth;
    private int txtNeedHeight;

    public int getBookId()
    {
        return bookId;
    }

    public void setBookId(int bookId)
    {
        this.bookId = bookId;
    }

    public long getBookSectionId()
    {
        return bookSectionId;
    }

    public void setBookSectionId(long bookSectionId)
    {
        this.bookSectionId = bookSectionId;
    }

    public String getBookName()
    {
        return bookName;
    }

    public void setBookName(String bookName)
    {
        this.bookName = bookName;
    }

    public String getBookSectionName()
    {
        return bookSectionName;
    }

    public void setBookSectionName(String bookSectionName)
    {
        this.bookSectionName = bookSectionName;
    }

    public String getBookVolumeName()
    {
        return bookVolumeName;
    }

    public void setBookVolumeName(String bookVolumeName)
    {
        this.bookVolumeName = bookVolumeName;
    }

    public long getBeginPos()
    {
        return beginPos;
    }

    public void setBeginPos(long beginPos)
    {
        this.beginPos = beginPos;
    }

    public long getEndPos()
    {
        return endPos;
    }

    public void setEndPos(long endPos)
    {
        this.endPos = endPos;
    }

    public int getPageNum()
    {
        return pageNum;
    }

    public void setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
    }

    public Vector<String> getLines()
    {
        return lines;
    }

    /**
     * No copy is made: the bean and the caller share one Vector after this call.
     */
    public void setLines(Vector<String> lines)
    {
        this.lines = lines;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getTotalPageNum()
    {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum)
    {
        this.totalPageNum = totalPageNum;
    }

    /**
     * Returns -1 until setPreviousId is called, because the field starts at that value. getNextId
     * likewise returns -2 until set.
     */
    public long getPreviousId()
    {
        return previousId;
    }

    public void setPreviousId(long previousId)
    {
        this.previousId = previousId;
    }

    public long getNextId()
    {
        return nextId;
    }

    public void setNextId(long nextId)
    {
        this.nextId = nextId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getTxtNeedHeight()
    {
        return txtNeedHeight;
    }

    public void setTxtNeedHeight(int txtNeedHeight)
    {
        this.txtNeedHeight = txtNeedHeight;
    }

    public int getTxtNeedWidth()
    {
        return txtNeedWidth;
    }

    public void setTxtNeedWidth(int txtNeedWidth)
    {
        this.txtNeedWidth = txtNeedWidth;
    }

    @Override
    public String toString()
    {
        // Only the range and page number are printed. Lines, names and ids are left out, so pages
        // of different chapters with the same range print the same.
        return "PageInfoBean{" +
                "beginPos=" + beginPos +
                ", endPos=" + endPos +
                ", pageNum=" + pageNum +
                '}';
    }
}
