/*
 * Callback fired when a pull-down on the list asks for a refresh.
 */
package com.melviro.local.pulldown;

public interface PullDownRefreshListener {
    void onRefresh();
}
