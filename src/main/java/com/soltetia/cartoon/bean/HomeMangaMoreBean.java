/*
 * Holds the home "more" list data: single-image manga entries, long-image book entries, an ad for
 * each list kind and an int limit, all stored as set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMangaMoreBean implements Serializable{

	private static final long serialVersionUID = -858319147533465947L;
	/**
	 * Primitive, so it reads as 0 when not set.
	 */
	private int limit;
	//单图漫画
	private ArrayList<HomeMangaMoreResultBean> mangas;
	//广告,NewAreaAdvBean不能用
	private ComicListAdBean comicListAd;
	//单图漫画标题广告
	private ComicListAdBean bookListAd;
	//长图漫画
	private ArrayList<BookBean> books;
	
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public ArrayList<HomeMangaMoreResultBean> getMangas() {
		return mangas;
	}
	public void setMangas(ArrayList<HomeMangaMoreResultBean> mangas) {
		this.mangas = mangas;
	}
	public ArrayList<BookBean> getBooks() {
		return books;
	}
	public void setBooks(ArrayList<BookBean> books) {
		this.books = books;
	}
	public ComicListAdBean getComicListAd() {
		return comicListAd;
	}
	public void setComicListAd(ComicListAdBean comicListAd) {
		this.comicListAd = comicListAd;
	}

	public ComicListAdBean getBookListAd() {
		return bookListAd;
	}

	public void setBookListAd(ComicListAdBean bookListAd) {
		this.bookListAd = bookListAd;
	}


}
