package com.soltetia.cartoon.entity;

public class BookListMangaEntity {
}
