/*
 * startAddingText posts this with a 200 ms delay, and it scrolls the list by scDistance to bring
 * the new text row into view.
 */
package com.melviro.local.around;

class ScrollToEditRunnable
    implements Runnable
{
    final PublishAroundActivity activity;

    ScrollToEditRunnable(PublishAroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.lv.smoothScrollBy(activity.scDistance, 200);
    }
}
