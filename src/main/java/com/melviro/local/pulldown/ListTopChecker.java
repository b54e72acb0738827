/*
 * Declares a single query for whether a list is at its top.
 */
package com.melviro.local.pulldown;

public interface ListTopChecker {
    boolean getIsListViewToTop();
}
