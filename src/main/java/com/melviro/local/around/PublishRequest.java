/*
 * Publish request to a fixed server endpoint whose reply is parsed as a MessageListResponse;
 * PublishAroundTask adds the parameters and executes it.
 */
package com.melviro.local.around;

import android.content.Context;

import com.melviro.local.UserRequest;
import com.melviro.local.model.MessageListResponse;

public class PublishRequest extends UserRequest<MessageListResponse>
{

    public PublishRequest(Context context)
    {
        super(context);
    }

    @Override
    protected String getUrl()
    {
        return "http://www.backend.example/cgi-bin/o/pub.cgi";
    }
}
