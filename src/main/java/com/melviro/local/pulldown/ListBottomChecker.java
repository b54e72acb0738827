/*
 * Declares a single query for whether a list is at its bottom.
 */
package com.melviro.local.pulldown;

public interface ListBottomChecker {
    boolean getIsListViewToBottom();
}
