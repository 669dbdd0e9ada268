/*
 * Records which chapters of a manga have been opened, keyed by manga id and chapter id in
 * click_section_table. It can report whether one chapter was opened or list all opened chapters.
 * Saving is an upsert: it updates the stored click time and inserts a row only when nothing
 * matched, so this path never stores a pair twice. Every method gets the database from the base
 * class and closes it in its finally block, so each call takes and releases its own access.
 */
package com.soltetia.cartoon.module.save.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltetia.cartoon.common.utils.Logger;

import java.util.ArrayList;

public class ClickSectionDao extends BaseDbDao {

    /**
     * 保存已点击的章节列表
     */
    public static void saveClickSection(int mangaid, int sectionid, String clickTime) {

        String whereClause = "mangaid = ? AND sectionid =? ";
        String[] whereArgs = {String.valueOf(mangaid), String.valueOf(sectionid)};
        SQLiteDatabase db = getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("mangaid", mangaid);
            values.put("sectionid", sectionid);
            values.put("sectionclicktime", clickTime);
            // update returns the number of rows it changed, so zero means this manga and chapter
            // pair has no row yet; a repeat click only refreshes sectionclicktime.
            int result = db.update("click_section_table", values, whereClause, whereArgs);
            if (result <= 0) {// 目前没有该章节的记录,插入该章节
                db.insert("click_section_table", null, values);
            }
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * @desc 查询已点击的章节列表
     */
    public static ArrayList<Integer> getClickedSections(int mangaid) {

        String whereClause = "mangaid = ?";
        String[] whereArgs = {String.valueOf(mangaid)};
        SQLiteDatabase db = getDatabase();
        // Stays empty when no chapter of this manga was clicked, but the method returns null when
        // the query throws, so callers must handle both cases.
        ArrayList<Integer> clickedSections = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + "click_section_table" + " WHERE " + whereClause, whereArgs);
            while (cursor.moveToNext()) {
                int sectionid = cursor.getInt(cursor.getColumnIndexOrThrow("sectionid"));
                clickedSections.add(sectionid);
            }
            return clickedSections;
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return null;
    }

    /**
     * @desc 查询该章节是否已点击
     */
    public static boolean isSectionClicked(int mangaid, int sectionid) {

        String whereClause = "mangaid = ? AND sectionid =?";
        String[] whereArgs = {String.valueOf(mangaid), String.valueOf(sectionid)};
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + "click_section_table" + " WHERE " + whereClause, whereArgs);
            // moveToNext is true only when at least one matching row exists; a failed query falls
            // through to the false returned below.
            return cursor.moveToNext();
        } catch (Exception e) {
            Logger.logException2(e);
        } finally {
            closeCursor(cursor);
            closeDatabase();
        }
        return false;
    }
}
