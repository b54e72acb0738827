/*
 * Callbacks reporting pull distance as progress, then the release.
 */
package com.melviro.local.pulldown;

public interface PullDownStateListener {
    void onPullProgress(float progress);

    void onPullReleased();
}
