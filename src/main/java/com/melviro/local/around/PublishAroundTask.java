/*
 * Sends the post to the server and handles the reply. startPublishTask calls onFailure directly,
 * and onFailure is what builds and executes the PublishRequest with this object as both its
 * callback and exception handler. onSuccess and onException then report to the PublishCallback,
 * which dismisses the progress dialog. On status 0 the publish screen also sets its result and
 * finishes, and a broadcast is sent.
 */
package com.melviro.local.around;

import android.content.Context;
import android.content.Intent;

import app.net.request.ExceptionHandler;
import app.net.util.ToastUtil;
import com.melviro.local.BaseRequest;
import com.melviro.local.R;
import com.melviro.local.model.MessageListResponse;
import com.melviro.local.preference.AppHelper;

public class PublishAroundTask extends BaseRequest<PublishRequest>
    implements ExceptionHandler
{

    private PublishCallback callback;
    private String content;
    private long iid;
    private String title;

    public PublishAroundTask(Context context, String title, String content, long iid)
    {
        super(context);
        this.title = title;
        this.content = content;
        this.iid = iid;
    }

    public PublishCallback getCallback()
    {
        return callback;
    }

    @Override
    public void onException(Exception exception)
    {
        if (getCallback() != null)
            getCallback().onPublishFailure();
        ToastUtil.show(context, R.string.network_error);
    }

    @Override
    public void onFailure()
    {
        data = new PublishRequest(context);
        data.setCallback(this);
        data.setSessionExceptionHandler(this);
        data.addParam("title", title);
        data.addParam("content", content);
        // A zero iid leaves the parameter out.
        if (iid != 0L)
            data.addParam("iid", String.valueOf(iid));
        // The location is read from AppHelper when the request is sent.
        data.addParam("lat", AppHelper.getLat(context));
        data.addParam("lon", AppHelper.getLon(context));
        data.execute();
    }

    @Override
    public void onSuccess()
    {
        MessageListResponse messagelistresponse = data.getSingleData();
        // A null response and any status other than 0 both count as failure; a nonzero status also
        // shows the server's tip.
        if (messagelistresponse != null)
        {
            switch (messagelistresponse.getStatus())
            {
            default:
                ToastUtil.show(context, messagelistresponse.getTip());
                if (getCallback() != null)
                    getCallback().onPublishFailure();
                break;

            case 0:
                ToastUtil.show(context, R.string.pub_around_success);
                // When the context is not the publish screen, the toast is the only effect and the
                // callback is not told.
                if ((context instanceof PublishAroundActivity))
                {
                    ((PublishAroundActivity)context).setResult(56);
                    ((PublishAroundActivity)context).finish();
                    context.sendBroadcast(new Intent("LOL"));
                    if (getCallback() != null)
                        getCallback().onPublishSuccess();
                }
                break;
            }
        } else if (getCallback() != null)
            getCallback().onPublishFailure();
    }

    public void setCallback(PublishCallback publishcallback)
    {
        callback = publishcallback;
    }
}
