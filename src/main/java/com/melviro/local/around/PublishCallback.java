/*
 * Lets the publish request report its outcome back to the screen that started it.
 */
package com.melviro.local.around;

public interface PublishCallback
{

    public abstract void onPublishFailure();

    public abstract void onPublishSuccess();
}
