package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTxtSectionBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.bean.TxtDetailBean;
import com.soltetia.cartoon.entity.GetTxtSectionEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.download.TxtChapterDownloader;
import com.soltetia.cartoon.module.save.db.OfflineCartoonDao;

import java.io.File;
import java.util.ArrayList;

/**
 * The bookshelf's download list: the downloaded manga (DownloadMangaStore) and novels (the offline
 * table's rows of offline type 1).
 */
public class OfflineBookStore {
    private static final int TYPE_BOOK = 1;

    /** Manga first (offline type 0), then novels (1). */
    public static ArrayList<MangaDownloadBean> loadAllDownloads() {
        ArrayList<MangaDownloadBean> list = new ArrayList<>(new com.soltetia.cartoon.module.save.greendao.cache.OfflineCartoonDbHelper().getDownloadBeans());
        for (MangaDownloadBean book : OfflineCartoonDao.getDownloadBeans(TYPE_BOOK)) {
            book.setOfflineType(TYPE_BOOK);
            list.add(book);
        }
        return list;
    }

    /** Whether any of the manga or novels has something downloaded. */
    public static boolean hasOffline(ArrayList<Integer> ids) {
        if (ids == null) {
            return false;
        }
        for (int id : ids) {
            if (!DownloadMangaStore.getSectionIds(id).isEmpty()) {
                return true;
            }
        }
        return OfflineCartoonDao.hasCartoonIn(ids, TYPE_BOOK);
    }

    public static void deleteBooks(ArrayList<Integer> bookIds) {
        if (bookIds == null) {
            return;
        }
        for (int bookId : bookIds) {
            OfflineCartoonDao.deleteCartoon(bookId, TYPE_BOOK);
        }
    }

    /** Keeps the novels' names and covers in their downloads. */
    public static void updateBookDetails(ArrayList<TxtDetailBean> books) {
        if (books == null) {
            return;
        }
        ArrayList<MangaDetailBean> details = new ArrayList<>();
        for (TxtDetailBean book : books) {
            MangaDetailBean detail = new MangaDetailBean();
            detail.setMangaId(book.getBookId());
            detail.setMangaName(book.getBookName());
            detail.setMangaCoverimageUrl(book.getBookCoverimageUrl());
            detail.setMangaIsOver(book.getBookIsOver());
            detail.setMangaSectionType(book.getBookSectionType());
            details.add(detail);
        }
        OfflineCartoonDao.updateCartoonInfos(details, TYPE_BOOK);
    }

    public static void removeBooks(ArrayList<Integer> bookIds) {
        deleteBooks(bookIds);
    }

    /** Puts the novel on the download list (its row of offline type 1, section 0 standing for the book). */
    public static void addBook(int bookId, String bookName, String bookCover) {
        MangaSectionEntity book = new MangaSectionEntity();
        book.setSectionId(0);
        book.setSectionName(bookName);
        book.setOfflineState(6);
        OfflineCartoonDao.saveSection(bookId, bookName, bookCover, 0, book, TYPE_BOOK);
    }

    /** The catalogue with the downloaded chapters marked done (offlineState 6); null when the novel has none. */
    public static GetTxtSectionEntity toSectionEntity(int bookId, GetTxtSectionBean bean) {
        if (bean == null || bean.getBookWords() == null || TxtChapterDownloader.getInstance().getDownloadedSize(ManhuarenApplication.getInstance(), bookId) == 0) {
            return null;
        }
        for (TxtBookWordBean word : bean.getBookWords()) {
            if (new File(TxtChapterDownloader.getInstance().getTxtCachePath(ManhuarenApplication.getInstance(), bookId, word.getSectionId())).isFile()) {
                word.setOfflineState(6);
            }
        }
        return new GetTxtSectionEntity(bean);
    }
}
