/*
 * Stores objects in files, each as its class name on the first line followed by its fastjson text,
 * and restores them with that class name. saveObject and readObject are the core pair; the typed
 * save/get/clear methods for users, ads, categories, messages and sync time are fixed file names
 * over them, and read returns null when the stored object is not of the asked type. put and get
 * add an in-memory map in front of the files. Plain text files and Uri targets use the same
 * helpers.
 */
package com.soltetia.cartoon.module.save.cache;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.DownInfoBean;
import com.soltetia.cartoon.bean.GetCategoryBean;
import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.GetStartUpMessageBean;
import com.soltetia.cartoon.bean.GetTxtReadBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.bean.TabbarThemeBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.sync.SyncTimeBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in files: each file holds the object's class name on its first line and the object
 * as JSON after it. A bare name is a file in the app's cache folder of the files directory; a
 * name starting with "/" is a path of its own. A small in-memory map keeps put/get objects.
 */
public class CacheStore {
    /**
     * Folder under the app's files directory that holds every bare-named file.
     */
    private static final String DIR = "object_cache";
    /**
     * Filled only by put and read only by get; nothing here removes entries, so clear methods
     * leave any copy put there.
     */
    private static final Map<String, Object> memory = new HashMap<>();

    /**
     * A name such as "a/b" becomes files/object_cache/a_b, because slashes are replaced; "/x/y" is
     * opened as that path with no folder created here. The cache folder is created on each call.
     */
    private static File file(String name) {
        if (name.startsWith("/")) {
            return new File(name);
        }
        File dir = new File(ManhuarenApplication.getInstance().getFilesDir(), DIR);
        dir.mkdirs();
        // Replacing '/' keeps a bare name inside the cache folder instead of making subfolders.
        return new File(dir, name.replace('/', '_'));
    }

    /**
     * For a UserBean the bytes are its class's full name, a newline, then its JSON.
     */
    private static byte[] encode(Object object) {
        return (object.getClass().getName() + "\n" + JSON.toJSONString(object)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Splits at the first newline; text with no newline gives indexOf -1, substring(0, -1) throws,
     * and readObject turns that into null.
     */
    private static Object decode(byte[] bytes) throws Exception {
        String text = new String(bytes, StandardCharsets.UTF_8);
        int line = text.indexOf('\n');
        // Class.forName needs the stored class to still exist under that name, otherwise this
        // throws and the read yields null.
        return JSON.parseObject(text.substring(line + 1), Class.forName(text.substring(0, line)));
    }

    /**
     * The stream is closed here in every case, so callers pass a fresh stream they no longer own;
     * any failure returns false.
     */
    private static boolean write(OutputStream out, Object object) {
        try (OutputStream o = out) {
            o.write(encode(object));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null objects are refused with false, and the parent folders are made first, which path-style
     * names need.
     */
    public static boolean saveObject(Object object, String name) {
        if (object == null) {
            return false;
        }
        File f = file(name);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try {
            return write(new FileOutputStream(f), object);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A missing file, a bad class line or JSON that does not parse all give null; callers cannot
     * tell these apart.
     */
    public static Object readObject(String name) {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            return decode(in.readAllBytes());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The cast is checked by isInstance, so a file holding another type, or none, gives null
     * instead of a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T read(String name, Class<T> type) {
        Object object = readObject(name);
        return type.isInstance(object) ? (T) object : null;
    }

    /**
     * The result of delete is ignored; a missing file is not an error.
     */
    private static void clear(String name) {
        file(name).delete();
    }

    public static boolean isCacheExist(String name) {
        return file(name).exists();
    }

    public static Object loadObjectFile(String name) {
        return readObject(name);
    }

    public static Object loadObjectFromPath(String path) {
        return readObject(path);
    }

    public static boolean saveObjectToPath(Object object, String path) {
        return saveObject(object, path);
    }

    public static Object readRecordObject(String path) {
        return readObject(path);
    }

    /**
     * Writes the same class-line-plus-JSON format as the files; if the resolver gives a null
     * stream, write fails on it and false is returned.
     */
    public static boolean saveBase64Uri(Object object, Uri uri) {
        try {
            return write(ManhuarenApplication.getInstance().getContentResolver().openOutputStream(uri), object);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The memory copy is set even when the file write fails, and for a null object the map holds
     * null while saveObject returns false.
     */
    public static void put(Object object, String key) {
        memory.put(key, object);
        saveObject(object, key);
    }

    /**
     * A value found only in the file is returned but not kept in memory, so each such get reads
     * the file again.
     */
    public static Object get(String key) {
        Object object = memory.get(key);
        return object != null ? object : readObject(key);
    }

    public static boolean saveSerializable(Serializable object, String name) {
        return saveObject(object, name);
    }

    /**
     * The object comes back through JSON, so it counts as Serializable only if its class
     * implements that interface.
     */
    public static Serializable readSerializable(String name) {
        Object object = readObject(name);
        return object instanceof Serializable ? (Serializable) object : null;
    }

    public static Serializable readSerializableCache(String name) {
        return readSerializable(name);
    }

    public static void putSerializable(Serializable object, String name) {
        saveObject(object, name);
    }

    /**
     * Raw text with no class line, so readObject cannot read these files back; a "/" path whose
     * folder does not exist fails silently.
     */
    public static void saveText(String name, String content) {
        try (OutputStream out = new FileOutputStream(file(name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
    }

    /**
     * Returns the whole file as UTF-8 text, or null when it is missing or cannot be read.
     */
    public static String readText(String name) {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the app's own records ----

    public static void setStartPageAds(GetStartPageAdsBean bean) {
        saveObject(bean, "GetStartPageAdsBean");
    }

    public static GetStartPageAdsBean getStartPageAds() {
        return read("GetStartPageAdsBean", GetStartPageAdsBean.class);
    }

    public static boolean saveMhrUser(MHRUserBean user) {
        return saveObject(user, "MHRUserBean");
    }

    public static MHRUserBean getMhrUser() {
        return read("MHRUserBean", MHRUserBean.class);
    }

    public static void clearMhrUser() {
        clear("MHRUserBean");
    }

    public static boolean saveMhrAnonyUser(MHRAnonyUserBean user) {
        return saveObject(user, "MHRAnonyUserBean");
    }

    public static MHRAnonyUserBean getMhrAnonyUser() {
        return read("MHRAnonyUserBean", MHRAnonyUserBean.class);
    }

    public static void clearMhrAnonyUser() {
        clear("MHRAnonyUserBean");
    }

    public static boolean saveUser(UserBean user) {
        return saveObject(user, "UserBean");
    }

    public static UserBean getUser() {
        return read("UserBean", UserBean.class);
    }

    public static void clearUser() {
        clear("UserBean");
    }

    public static boolean saveVisiter(VisiterBean bean) {
        return saveObject(bean, "VisiterBean");
    }

    public static VisiterBean getVisiter() {
        return read("VisiterBean", VisiterBean.class);
    }

    public static void clearVisiter() {
        clear("VisiterBean");
    }

    public static boolean saveDownInfo(DownInfoBean bean) {
        return saveObject(bean, "DownInfoBean");
    }

    public static DownInfoBean getDownInfo() {
        return read("DownInfoBean", DownInfoBean.class);
    }

    public static void clearDownInfo() {
        clear("DownInfoBean");
    }

    /**
     * Each pop value has its own file, e.g. pop 2 is stored as "PopActivity2".
     */
    public static void savePopActivity(GetStartUpMessageBean.PopActivity bean, int pop) {
        saveObject(bean, "PopActivity" + pop);
    }

    public static GetStartUpMessageBean.PopActivity getPopActivity(int pop) {
        return read("PopActivity" + pop, GetStartUpMessageBean.PopActivity.class);
    }

    public static void saveSyncTime(SyncTimeBean bean) {
        saveObject(bean, "SyncTimeBean");
    }

    public static SyncTimeBean getSyncTime() {
        return read("SyncTimeBean", SyncTimeBean.class);
    }

    public static void saveMessage(GetMessageBean message, int type) {
        saveObject(message, "GetMessageBean" + type);
    }

    public static GetMessageBean getMessage(int type) {
        return read("GetMessageBean" + type, GetMessageBean.class);
    }

    /**
     * Books and manga keep separate files: "GetCategoryBean_book" and "GetCategoryBean_manga".
     */
    public static boolean saveGetCategory(boolean isBook, GetCategoryBean bean) {
        return saveObject(bean, "GetCategoryBean" + (isBook ? "_book" : "_manga"));
    }

    public static GetCategoryBean getGetCategory(boolean isBook) {
        return read("GetCategoryBean" + (isBook ? "_book" : "_manga"), GetCategoryBean.class);
    }

    public static boolean saveCategory(CategoryBean bean) {
        return saveObject(bean, "CategoryBean");
    }

    public static CategoryBean getCategory() {
        return read("CategoryBean", CategoryBean.class);
    }

    public static void clearCategory() {
        clear("CategoryBean");
    }

    public static boolean saveSubcategory(int categoryId, SubcategoryBean bean) {
        return saveObject(bean, "SubcategoryBean" + categoryId);
    }

    public static SubcategoryBean getSubcategory(int categoryId) {
        return read("SubcategoryBean" + categoryId, SubcategoryBean.class);
    }

    public static void clearSubcategory(int categoryId) {
        clear("SubcategoryBean" + categoryId);
    }

    /** The tab bar's themes from a downloaded theme's JSON file: a list, or an object holding one. */
    public static ArrayList<TabbarThemeBean> readTabbarThemes(String path) {
        // readText takes bare names or "/" paths alike, so a downloaded file's absolute path is
        // read directly.
        String text = readText(path);
        if (text == null) {
            return null;
        }
        try {
            text = text.trim();
            // A top-level array is parsed as the list itself.
            if (text.startsWith("[")) {
                return new ArrayList<>(JSON.parseArray(text, TabbarThemeBean.class));
            }
            // Otherwise the first array value the object yields while iterating is taken; JSON
            // that fails to parse falls through to null.
            for (Object value : JSON.parseObject(text).values()) {
                if (value instanceof com.alibaba.fastjson.JSONArray) {
                    return new ArrayList<>(((com.alibaba.fastjson.JSONArray) value).toJavaList(TabbarThemeBean.class));
                }
            }
        } catch (RuntimeException e) {
        }
        return null;
    }

    public static GetTxtReadBean readTxtRead(String path) {
        // A null path gives null before file() is reached, which would fail on it.
        return path == null ? null : read(path, GetTxtReadBean.class);
    }

    /**
     * Gives an absolute path, so saveTxtRead and getTxtRead pass through the "/" branch of file()
     * back to the same file; book 12, chapter 34 names TxtRead_12_34 in the cache folder.
     */
    public static String txtReadPath(int bookId, long chapterId) {
        return file("TxtRead_" + bookId + "_" + chapterId).getAbsolutePath();
    }

    public static void saveTxtRead(GetTxtReadBean bean, int bookId, long chapterId) {
        saveObject(bean, txtReadPath(bookId, chapterId));
    }

    public static GetTxtReadBean getTxtRead(int bookId, long chapterId) {
        return read(txtReadPath(bookId, chapterId), GetTxtReadBean.class);
    }

    public static boolean saveReadChapterToUri(ReadChapterBean bean, Uri uri) {
        return saveBase64Uri(bean, uri);
    }

    public static boolean saveReadChapterToFile(ReadChapterBean bean, String path) {
        return saveObject(bean, path);
    }

    public static boolean saveLegacyReadChapterToUri(ReadChapterBean bean, Uri uri) {
        return saveBase64Uri(bean, uri);
    }

    public static boolean saveLegacyReadChapterToFile(ReadChapterBean bean, String path) {
        return saveObject(bean, path);
    }

    /** The path of a downloaded page's image. */
    public static String getMhrFileUri(int mangaId, int sectionId, int imageIndex) {
        // Joins with no separator after downloadPath; manga 5, section 7, image 2 gives
        // downloadPath + "5/7/2".
        return AppConfig.downloadPath + mangaId + "/" + sectionId + "/" + imageIndex;
    }
}
