/*
 * Describes one manga entry in a list: name, cover link, id, author, newest chapter text and
 * times, flags and a read marker. Times are kept as strings and never parsed here, and this class
 * enforces no meaning on the int flags.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class HomeMangaMoreResultBean implements Serializable{
	private static final long serialVersionUID = -7157684607951063585L;
	private String mangaName;
	private String mangaCoverimageUrl;
	private int mangaId;
	private String mangaAuthor;
	private String mangaNewestContent;
	/**
	 * Held as given text; nothing here fixes a date format or compares times.
	 */
	private String mangaNewestTime;
	private String mangaCreateTime;
	/**
	 * Int flags like this one, mangaIsOver and mangaHot default to 0 when not set, unlike isRead.
	 */
	private int mangaIsNewest;
	private int mangaNewsectionId;
	private int mangaHot;
	/**
	 * -1 serves as the not-provided marker: a bean never given a value returns -1 from getIsRead,
	 * while setIsRead(0) makes it return 0, so callers can tell a missing value from zero.
	 */
	private int isRead = -1;//有isRead字段则代表请求了阅读历史接口给的这个字段
	private int mangaIsOver;

	public int getMangaIsOver() {
		return mangaIsOver;
	}

	public void setMangaIsOver(int mangaIsOver) {
		this.mangaIsOver = mangaIsOver;
	}

	public String getMangaName() {
		return mangaName;
	}

	public void setMangaName(String mangaName) {
		this.mangaName = mangaName;
	}

	public String getMangaCoverimageUrl() {
		return mangaCoverimageUrl;
	}

	public void setMangaCoverimageUrl(String mangaCoverimageUrl) {
		this.mangaCoverimageUrl = mangaCoverimageUrl;
	}

	public int getMangaId() {
		return mangaId;
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
	}

	public String getMangaAuthor() {
		return mangaAuthor;
	}

	public void setMangaAuthor(String mangaAuthor) {
		this.mangaAuthor = mangaAuthor;
	}

	public String getMangaNewestContent() {
		return mangaNewestContent;
	}

	public void setMangaNewestContent(String mangaNewestContent) {
		this.mangaNewestContent = mangaNewestContent;
	}

	public int getMangaIsNewest() {
		return mangaIsNewest;
	}

	public void setMangaIsNewest(int mangaIsNewest) {
		this.mangaIsNewest = mangaIsNewest;
	}

	public int getMangaNewsectionId() {
		return mangaNewsectionId;
	}

	public void setMangaNewsectionId(int mangaNewsectionId) {
		this.mangaNewsectionId = mangaNewsectionId;
	}

	public String getMangaNewestTime() {
		return mangaNewestTime;
	}

	public void setMangaNewestTime(String mangaNewestTime) {
		this.mangaNewestTime = mangaNewestTime;
	}

	public int getMangaHot() {
		return mangaHot;
	}

	public void setMangaHot(int mangaHot) {
		this.mangaHot = mangaHot;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public String getMangaCreateTime() {
		return mangaCreateTime;
	}
	public void setMangaCreateTime(String mangaCreateTime) {
		this.mangaCreateTime = mangaCreateTime;
	}

}
