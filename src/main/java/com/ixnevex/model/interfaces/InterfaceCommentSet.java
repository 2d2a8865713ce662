/*
 * Receives the article's comment count as a long once it is known.
 */
package com.ixnevex.model.interfaces;

/**
 * A screen showing the comment count of the article its detail fragment loaded.
 */
public interface InterfaceCommentSet {

    void setCommmentNum(long commentNum);
}
