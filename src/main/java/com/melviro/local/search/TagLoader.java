/*
 * Fetches the suggested search tags for the activity's getType and adds one tinted, clickable view
 * per tag to the activity's flow layout. Calling onFailure sends the request with this object as
 * its callback. onSuccess then reads the reply from the stored session. Errors go to
 * TagLoadErrorHandler, and any nonzero status is only logged. Each tag view gets a
 * TagClickListener that runs a search for that tag.
 */
package com.melviro.local.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.net.request.JsonCallback;

import com.melviro.local.R;
import com.melviro.local.model.TypedListResponse;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.Logger;

class TagLoader implements JsonCallback {
    final SearchActivity activity;
    /**
     * Kept so onSuccess can read the reply of the request that onFailure started.
     */
    TagSearchSession session;

    TagLoader(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        session = new TagSearchSession(activity);
        session.setCallback(this);
        session.setSessionExceptionHandler(new TagLoadErrorHandler(this));
        session.addParam("type", activity.getType());
        session.execute();
    }

    @Override
    public void onSuccess() {
        TypedListResponse response = session.getSingleData();
        if (response != null) {
            switch (response.getStatus()) {
                case 0:
                    // Starts at 0, so the first tag can take any color that is not 0.
                    int lastBgColor = 0;
                    for (String key : response.getList()) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.i_search_tag, null);
                        // pick a background color different from the previous tag's
                        int bg = activity.colorArray[AppHelper.getColorIndex()];
                        // Redraws until the color differs from the previous tag's; for example,
                        // with colors A, B and C and a previous tag in A, drawing A again repeats
                        // until B or C comes up.
                        while (bg == lastBgColor)
                            bg = activity.colorArray[AppHelper.getColorIndex()];
                        lastBgColor = bg;
                        view.setBackgroundColor(bg);
                        TextView text = (TextView) view.findViewById(R.id.tv_search_tag);
                        text.setText(key);
                        // Tags are appended in reply order; the flow layout wraps them into rows.
                        activity.fl_search.addView(view);
                        view.setOnClickListener(new TagClickListener(this,key));
                    }
                    break;
                default:
                    Logger.logWarning("获取tag失败");
                    break;
            }
        }
    }
}
