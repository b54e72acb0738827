/*
 * Callback fired when the list's scroll-end step is reached.
 */
package com.melviro.local.pulldown;

public interface ScrollEndListener {
    void onScrollEnd();
}
