/*
 * Lists the user's collected posts in a pull-to-refresh list with page-by-page loading.
 * refreshCollections sends lid "0" and marks the load as a refresh. Pulling up reaches onFailure,
 * which sends the lid saved from the last page. onSuccess and onException share the isRefresh flag
 * to decide whether to replace or append rows and how to show empty or error states. Tapping a row
 * opens AroundDetailActivity with that item's fields.
 */
package com.melviro.local.mine;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melviro.local.BaseActivity;
import com.melviro.local.R;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.model.LocalItem;
import com.melviro.local.model.LocalListResponse;
import com.melviro.local.view.TitleView;
import com.melviro.local.preference.AppHelper;

import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;
import app.net.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, JsonCallback, ExceptionHandler,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private NameTitleAdapter adapter;
	private View contentView;
	ImageView iv;
	private List<LocalItem> list = new ArrayList<LocalItem>();
	/**
	 * Paging cursor from the last successful response; 0 means start from the first page.
	 */
	private long lid;
	private PullToRefreshListView lv;
	/**
	 * True only while a from-scratch load is in flight; both response paths reset it.
	 */
	private boolean isRefresh;
	private CollectionListSession session;
	private TitleView titleView;
	private TextView tv_empty;

	private void initViews() {
		lv = (PullToRefreshListView) findViewById(R.id.ptr_around);
		iv = (ImageView) findViewById(R.id.iv_load);
		tv_empty = ((TextView) findViewById(R.id.tv_empty));
		// iv is the loading image, hidden once a response or error arrives.
		iv.getViewTreeObserver().addOnPreDrawListener(new CollectionPreDrawListener(this));
	}

	private void setupView() {
		tv_empty.setText("您还没有任何收藏");
		lv.setOnRefreshListener(this);
		adapter = new NameTitleAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// These labels go only on the end (pull-up) loading layout, which loads more rather than
		// refreshing.
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		lv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载更多...");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshCollections();
	}

	@Override
	public void onException(Exception e) {
		tv_empty.setVisibility(View.GONE);
		iv.setVisibility(View.GONE);
		lv.onRefreshComplete();
		isRefresh = false;
		// With no rows to show, the error replaces the list as the empty text; with rows already
		// loaded, only a toast appears, so they stay visible.
		if (list.size() == 0) {
			tv_empty.setText(R.string.network_error);
			tv_empty.setVisibility(View.VISIBLE);
		} else
			ToastUtil.show(this, R.string.network_error);
	}

	/**
	 * Loads the next page: same parameters as refreshCollections except lid, which continues from
	 * the saved cursor, and isRefresh stays false so rows are appended.
	 */
	@Override
	public void onFailure() {
		session = new CollectionListSession(this);
		session.setCallback(this);
		session.setSessionExceptionHandler(this);
		session.addParam("oid", String.valueOf(AppHelper.getUID(this)));
		session.addParam("type", "1");
		session.addParam("lid", String.valueOf(lid));
		session.execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onFailure();
	}

	@Override
	public void onSuccess() {
		tv_empty.setVisibility(View.GONE);
		LocalListResponse data = session.getSingleData();
		// A null response leaves the loading image and refresh indicator as they are; only
		// isRefresh is cleared below.
		if (data != null) {
			iv.setVisibility(View.GONE);
			lv.onRefreshComplete();
			switch (data.getStatus()) {
			case 0:
				// A refresh replaces the rows, while a next-page load appends them; in both cases
				// the new lid is saved for the following pull-up.
				if (isRefresh)
					list.clear();
				lid = data.getLid();
				list.addAll(data.getList());
				adapter.notifyDataSetChanged();
				break;
			default:
				// Status 99 on a refresh means there is nothing at all: the empty text is shown,
				// pulling is disabled, and rows and cursor are reset. Status 99 on a next-page
				// load, or any other non-zero status, only shows the server's tip.
				if (data.getStatus() == 99 && isRefresh) {
					tv_empty.setText(R.string.empty_collect);
					tv_empty.setVisibility(View.VISIBLE);
					lv.setMode(PullToRefreshBase.Mode.DISABLED);
					list.clear();
					lid = 0;
					adapter.notifyDataSetChanged();
				}
				ToastUtil.show(this, data.getTip());
			}
		}
		isRefresh = false;
	}

	public void refreshCollections() {
		isRefresh = true;
		session = new CollectionListSession(this);
		session.setCallback(this);
		session.setSessionExceptionHandler(this);
		session.addParam("oid", String.valueOf(AppHelper.getUID(this)));
		session.addParam("type", "1");
		session.addParam("lid", "0");
		session.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(
				R.layout.f_around, null);
		// The f_around layout is reused for this screen; initViews must run before setupView,
		// which uses the views it binds.
		setContentView(contentView);
		contentView.setBackgroundColor(getResources().getColor(R.color.c12));
		initViews();
		setupActionBar();
		setupView();
		refreshCollections();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, AroundDetailActivity.class);
		// "chatid" carries the item's uid; the other extras keep their field names.
		intent.putExtra("iid", list.get((int) id).getIid());
		intent.putExtra("thumb", list.get((int) id).getAvatar());
		intent.putExtra("time", list.get((int) id).getTime());
		intent.putExtra("title", list.get((int) id).getTitle());
		intent.putExtra("ut", list.get((int) id).getUt());
		intent.putExtra("distance", list.get((int) id).getDistance());
		intent.putExtra("chatid", list.get((int) id).getUid());
		intent.putExtra("name", list.get((int) id).getName());
		startActivity(intent);
	}

	protected void setupActionBar() {
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TitleView(this, getResources().getColor(
				R.color.b));
		titleView.tv_title.setText("收藏");
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new CollectionBackClickListener(this));
		getSupportActionBar().setCustomView(titleView);
	}
}
