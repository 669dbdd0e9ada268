/*
 * Turns a GetPostBean into this subclass by copying twelve values through the inherited setters,
 * so the result fits wherever a GetPostBean is expected. A null bean throws NullPointerException.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetPostBean;

/**
 * A post as its detail page shows it: the same post as GetPostBean.
 */
public class TopicDetailHeadEntity extends GetPostBean {

    public TopicDetailHeadEntity(GetPostBean bean) {
        setId(bean.getId());
        setAuthor(bean.getAuthor());
        setContent(bean.getContent());
        setPostTime(bean.getPostTime());
        setLikeTotal(bean.getLikeTotal());
        setAlreadyLiked(bean.isAlreadyLiked());
        setLikers(bean.getLikers());
        setManga(bean.getManga());
        setPictures(bean.getPictures());
        setShareContent(bean.getShareContent());
        setSharePicture(bean.getSharePicture());
        setShareUrl(bean.getShareUrl());
    }
}
