package com.selrezo.sanzhaiyingsheng.widget;

/**
 * The comment list's load-more footer, the same as the feeds'.
 */
public class RecyCommentLoadMore extends RecyListLoadMore {
}
