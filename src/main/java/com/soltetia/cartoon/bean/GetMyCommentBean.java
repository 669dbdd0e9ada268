package com.soltetia.cartoon.bean;

/**
 * my/getComments: the user's comments, in the same shape as their posts (a total and the topics
 * commented on).
 */
public class GetMyCommentBean extends MyPostsBean {
}
