/*
 * Searches businesses near the stored latitude and longitude and pages results into a
 * BusinessAdapter-backed list. startSearch clears the list and requests the first page with lid
 * "0". The inherited pull-up handler calls onFailure, which requests the next page with lastId.
 * onSuccess appends each reply's rows and stores its lid. Tapping a row opens a card screen for
 * that business.
 */
package com.melviro.local.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.net.util.ToastUtil;

import com.melviro.local.CardActivity;
import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.business.BusinessAdapter;
import com.melviro.local.model.UserInfo;
import com.melviro.local.model.UserListResponse;
import com.melviro.local.preference.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchBusinessActivity extends SearchActivity {
    /**
     * Backing list shared with the adapter: cleared by startSearch, appended by onSuccess, read by
     * onItemClick.
     */
    private List<UserInfo> list = new ArrayList<UserInfo>();
    private BusinessAdapter adapter;
    /**
     * Replaced on every request; onSuccess reads the data from the one most recently started.
     */
    private BusinessSearchSession session;

    @Override
    public void onFailure() {
        // Same params as startSearch except lid, which carries the cursor from the last reply so
        // the server returns the following page.
        session = new BusinessSearchSession(this);
        session.setCallback(this);
        session.setSessionExceptionHandler(this);
        session.addParam("lat", AppHelper.getLat(this));
        session.addParam("lon", AppHelper.getLon(this));
        session.addParam("key", key);
        session.addParam("lid", String.valueOf(lastId));
        session.execute();
    }

    @Override
    public void onSuccess() {
        // A null response skips the status switch, but the loading indicators are still stopped
        // and isRefresh is still cleared.
        UserListResponse response = session.getSingleData();
        resultList.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        if (response != null) {
            switch (response.getStatus()) {
                case 0:
                    tv_empty.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    // Stored for the next pull-up request.
                    lastId = response.getLid();
                    // Appended, not replaced, so pages pile up until startSearch clears the list.
                    list.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Status 99 on a fresh search shows the empty message; on a later page only
                    // the tip toast appears, and the rows already shown stay.
                    if (response.getStatus() == 99 && isRefresh) {
                        tv_empty.setText(R.string.empty_search_business);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    loadingView.setVisibility(View.GONE);
                    ToastUtil.show(this, response.getTip());
                    break;
            }
        }
        // Cleared after every reply, so only the first reply to startSearch counts as a fresh
        // search.
        isRefresh = false;
    }

    @Override
    public void startSearch() {
        // Clearing the list and notifying first empties the screen before the new first page
        // arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        isRefresh = true;
        fl_search.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        hideKeyboard();
        session = new BusinessSearchSession(this);
        session.setCallback(this);
        session.setSessionExceptionHandler(this);
        session.addParam("lat", AppHelper.getLat(this));
        session.addParam("lon", AppHelper.getLon(this));
        session.addParam("key", key);
        // "0" asks for the first page no matter what lastId holds from an earlier search.
        session.addParam("lid", "0");
        session.execute();
    }

    @Override
    public String getType() {
        // Sent as the "type" param of the tag request made in setupView.
        return "2";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, CardActivity.class);
        intent.putExtra("ut", 1);
        // The row id, cast to int, is used as the index into list.
        intent.putExtra("oid", list.get((int) id).getUid());
        intent.putExtra("name", list.get((int) id).getName());
        intent.putExtra("thumb", list.get((int) id).getThumb());
        // ACT_LOGIN lets onActivityResult close search unless the detail returns ACT_NOTCLOSE.
        startActivityForResult(intent, LoginActivity.ACT_LOGIN);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    @Override
    public void setupView() {
        super.setupView();
        titleView.et_search.setHint(R.string.hint_search_business);
        adapter = new BusinessAdapter(this, list);
        resultList.setAdapter(adapter);
        resultList.setOnRefreshListener(this);
        // Default empty text; a status-99 reply to a fresh search replaces it with the string
        // resource.
        tv_empty.setText("没有找到您想要的商户");
    }
}
