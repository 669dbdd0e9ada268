/*
 * Caches the text of one book chapter in txt_section_content_table, keyed by book id and chapter
 * id. Saving deletes any row already stored for the pair, inserts the new content, and then
 * releases through the BaseDao singleton.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.module.save.db2.BaseDao;

public class TxtSectionContentDao extends BaseDbDao {

    /**
     * 保存txt章节内容
     */
    public static void saveTxtSectionContent(GetTxtReadBean bean) {
        // A null bean returns before any database access.
        if (bean == null)
            return;
        ContentValues values = new ContentValues();
        values.put("bookid", bean.getBookId());
        values.put("booksectionid", bean.getBookSectionId());
        values.put("content", bean.getBookSectionContent());
        String tableName = "txt_section_content_table";
        String whereClause = "bookid = ? AND booksectionid =?";
        String[] whereArgs = new String[]{String.valueOf(bean.getBookId()), String.valueOf(bean.getBookSectionId())};
        SQLiteDatabase db = getDatabase();
        try {
            // Removing the pair first leaves one stored content row per chapter, with no
            // transaction around the two steps.
            db.delete(tableName, whereClause, whereArgs);
            db.insert(tableName, null, values);
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            BaseDao.getInstance().release();
        }
    }


    public static String getTxtSectionContent(int bookid, int sectionid) {
        return "";
    }

    public static void clearTxtSectionContent() {

    }
}
