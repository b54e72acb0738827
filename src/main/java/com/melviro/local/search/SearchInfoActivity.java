/*
 * Searches nearby items around the stored latitude and longitude and pages results into an
 * InfoAdapter-backed list. startSearch clears the list and requests the first page with lid "0".
 * The inherited pull-up handler calls onFailure, which requests the next page with lastId.
 * onSuccess appends each reply's rows and stores its lid. Tapping a row opens a detail screen with
 * that item's fields as extras.
 */
package com.melviro.local.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.net.util.ToastUtil;

import com.melviro.local.R;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.model.LocalItem;
import com.melviro.local.model.LocalListResponse;
import com.melviro.local.preference.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchInfoActivity extends SearchActivity {
    /**
     * Backing list shared with the adapter: cleared by startSearch, appended by onSuccess, indexed
     * by onItemClick.
     */
    private List<LocalItem> list = new ArrayList<LocalItem>();
    private InfoAdapter adapter;
    /**
     * Replaced on every request; onSuccess reads the data from the one most recently started.
     */
    private InfoSearchSession session;

    @Override
    public void onFailure() {
        // Pull-up paging: the same params as startSearch, but lid carries the cursor from the last
        // reply.
        session = new InfoSearchSession(this);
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
        LocalListResponse response = session.getSingleData();
        resultList.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        if (response != null) {
            switch (response.getStatus()) {
                case 0:
                    tv_empty.setVisibility(View.GONE);
                    // The tag area is hidden again only when this reply answers a fresh search.
                    if (isRefresh) {
                        fl_search.setVisibility(View.GONE);
                    }
                    // Cursor for the next pull-up request.
                    lastId = response.getLid();
                    // Pages pile up here until startSearch clears the list.
                    list.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // The empty message is shown only for a fresh search; a failed later page just
                    // shows the tip toast.
                    if (response.getStatus() == 99 && isRefresh) {
                        tv_empty.setText(R.string.empty_search_around);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    loadingView.setVisibility(View.GONE);
                    ToastUtil.show(this, response.getTip());
                    break;
            }
        }
        // Cleared after every reply so later pages are not treated as a fresh search.
        isRefresh = false;
    }

    @Override
    public void startSearch() {
        // Empties the screen before the first page of the new query arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        isRefresh = true;
        fl_search.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        hideKeyboard();
        session = new InfoSearchSession(this);
        session.setCallback(this);
        session.setSessionExceptionHandler(this);
        session.addParam("lat", AppHelper.getLat(this));
        session.addParam("lon", AppHelper.getLon(this));
        session.addParam("key", key);
        // "0" requests the first page no matter what lastId remains from an earlier search.
        session.addParam("lid", "0");
        session.execute();
    }

    @Override
    public String getType() {
        // Sent as the "type" param of the tag request made in setupView.
        return "1";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AroundDetailActivity.class);
        // The row id, cast to int, is used as the index into list; all eight extras come from that
        // one item.
        intent.putExtra("iid", list.get((int) id).getIid());
        intent.putExtra("thumb", list.get((int) id).getAvatar());
        intent.putExtra("time", list.get((int) id).getTime());
        intent.putExtra("title", list.get((int) id).getTitle());
        intent.putExtra("ut", list.get((int) id).getUt());
        intent.putExtra("chatid", list.get((int) id).getUid());
        intent.putExtra("distance", list.get((int) id).getDistance());
        intent.putExtra("name", list.get((int) id).getName());
        // ACT_LOGIN lets onActivityResult close search unless the detail returns ACT_NOTCLOSE.
        startActivityForResult(intent, LoginActivity.ACT_LOGIN);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    @Override
    public void setupView() {
        // Runs from onCreate after findViews, so resultList already exists when the adapter is
        // set.
        super.setupView();
        titleView.et_search.setHint(R.string.hint_search_around);
        adapter = new InfoAdapter(this, list);
        resultList.setAdapter(adapter);
        resultList.setOnRefreshListener(this);
    }
}
