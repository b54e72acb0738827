/*
 * Base search screen that builds a custom title bar with a search field, a tag area, a result list
 * and a loading image. onCreate inflates the layout, then sets up the title bar, looks up the
 * views and calls setupView, in that order. setupView starts a TagLoader request for the
 * subclass's getType. Subclasses fill in startSearch, onSuccess, onFailure and onItemClick. In
 * subclasses, onFailure sends the request for the next page, and the pull-up gesture calls it. The
 * fields below hold the query key, paging cursor and refresh flag that these methods share.
 */
package com.melviro.local.search;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;

import app.net.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melviro.local.OriActivity;
import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.FlowLayout;
import com.melviro.local.view.TitleView;

public abstract class SearchActivity extends OriActivity implements AdapterView.OnItemClickListener, JsonCallback,
        ExceptionHandler, PullToRefreshBase.OnRefreshListener2<ListView> {
    protected View contentView;
    /**
     * Background colors for the current color style, filled in onCreate; TagLoader picks tag
     * backgrounds from it.
     */
    int[] colorArray;
    protected PullToRefreshListView resultList;
    protected ImageView loadingView;
    protected FlowLayout fl_search;
    protected TextView tv_empty;
    protected TitleView titleView;
    /**
     * True while the first page of a new search is loading, so handlers can show the empty message
     * only for a fresh search.
     */
    protected boolean isRefresh;
    /**
     * Query text sent as the "key" param; starts empty and is set when a tag is tapped.
     */
    protected String key = "";
    /**
     * Paging cursor sent as "lid" by subclass onFailure; subclass onSuccess replaces it with the
     * response's lid.
     */
    protected long lastId;

    private void setupActionBar() {
        // show custom view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Created here so that setupView, which runs later, can use et_search.
        titleView = new TitleView(SearchActivity.this,getResources().getColor(R.color.b));
        titleView.et_search.setVisibility(View.VISIBLE);
        titleView.ib_left.setVisibility(View.VISIBLE);
        titleView.btn_right.setVisibility(View.VISIBLE);
        titleView.btn_right.setText("搜索");
        titleView.btn_right.setOnClickListener(new SearchButtonClickListener(this));
        titleView.ib_left.setOnClickListener(new LeftButtonClickListener(this));
        getSupportActionBar().setCustomView(titleView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onException(Exception e) {
        // Clears the flag so a later reply is not treated as a fresh search, then stops both
        // loading indicators.
        isRefresh = false;
        resultList.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        ToastUtil.show(this, R.string.network_error);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull-up gesture loads the next page: subclass onFailure sends a request with the
        // current lastId.
        onFailure();
    }

    public abstract String getType();

    public void findViews() {
        fl_search = (FlowLayout) this.findViewById(R.id.fl_search);
        resultList = (PullToRefreshListView) this.findViewById(R.id.ptr_search);
        loadingView = (ImageView) this.findViewById(R.id.iv_load);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACT_LOGIN is the request code for detail screens. Returning with anything but
        // ACT_NOTCLOSE closes this screen too.
        if (requestCode == LoginActivity.ACT_LOGIN && resultCode != LoginActivity.ACT_NOTCLOSE) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorArray = AppHelper.getBgArray(this, AppHelper.getCurrentColorStyle(this));
        // Kept in a field so the root view can take the keyboard-hiding click listener and give
        // hideKeyboard its window token.
        contentView = LayoutInflater.from(this).inflate(R.layout.a_search, null);
        setContentView(contentView);
        // Order matters: setupView reads titleView and resultList, so the title bar and the view
        // lookups must come first.
        setupActionBar();
        findViews();
        setupView();
        // Attached after setupView, which sets up the adapter in subclasses.
        resultList.setOnItemClickListener(this);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ACT_NOTCLOSE is the result onActivityResult treats as "stay open".
            setResult(LoginActivity.ACT_NOTCLOSE);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setupView() {
        // onFailure starts the tag request; the returned tags are added to fl_search when the
        // reply arrives.
        new TagLoader(this).onFailure();

        contentView.setOnClickListener(new KeyboardHideClickListener(this));
        titleView.et_search.requestFocus();
        // Proxy (false, true) covers the bottom loading layout only, the one used for pull-up
        // paging.
        resultList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
        resultList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
        resultList.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载更多...");
    }

    public abstract void startSearch();

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, so it hides any keyboard open in this window.
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }
}
