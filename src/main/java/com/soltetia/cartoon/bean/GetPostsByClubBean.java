package com.soltetia.cartoon.bean;

/**
 * A page of a fan circle's posts (post/getPostsByClub), shaped as the user's own posts are.
 */
public class GetPostsByClubBean extends MyPostsBean {
}
