/*
 * Ends the publishing state on either outcome. Both methods dismiss the progress dialog and clear
 * isPublish, so the user can publish again.
 */
package com.melviro.local.around;

class PublishStateCallback
    implements PublishCallback
{
    final PublishAroundActivity activity;

    PublishStateCallback(PublishAroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPublishFailure()
    {
        activity.progress.dismiss();
        activity.isPublish = false;
    }

    @Override
    public void onPublishSuccess()
    {
        activity.progress.dismiss();
        activity.isPublish = false;
    }
}
