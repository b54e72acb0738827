/*
 * Edits the user's profile introduction with the post editor inherited from PublishAroundActivity.
 * The brief is a JSON list of MessageItem rows, loaded from AppHelper.getBrief and sent back as
 * the intro field of a ProfileUpdateRequest. The table maps item content to an "index,flag"
 * string, where flag "0" marks a local image not yet uploaded. publishAll counts those pending
 * images into allSize and then either saves at once or starts one upload per pending entry,
 * showing the progress dialog built in setupView.
 */
package com.melviro.local.mine;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.melviro.local.FileStatusRequest;
import com.melviro.local.around.PublishAdapter;
import com.melviro.local.around.PublishAroundActivity;
import com.melviro.local.model.MessageItem;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.TitleView;

import java.util.List;

public class BriefActivity extends PublishAroundActivity {
	boolean isPublish;
	ProgressDialog progress;

	/**
	 * Sends only the intro field: every other argument is empty or zero, so ProfileUpdateRequest
	 * leaves it out. Calling onFailure starts the request.
	 */
	final void initStyle() {
		ProfileUpdateRequest request = new ProfileUpdateRequest(this, "",
				JSON.toJSONString(list), "", "", "", 0, 0, 0);
		request.setCallBack(new BriefPublishCallback(this));
		request.onFailure();
	}

	/**
	 * Rebuilds the list from the stored brief JSON. Every local (non-http) type-2 item is recorded
	 * in the table as "position,0", e.g. an image at index 3 gets "3,0". A second field of "0"
	 * marks it as still to upload.
	 */
	@Override
	protected void loadDraft() {
		// A blank stored brief leaves the list and table untouched.
		if (!AppHelper.getBrief(this).trim().equals("")) {
			List<MessageItem> temp = JSON.parseArray(
					AppHelper.getBrief(this), MessageItem.class);
			if (temp.size() > 0)
				iv_footerDiv.setVisibility(View.VISIBLE);
			list.addAll(temp);
			for (int i = 0; i < list.size(); i++) {
				MessageItem item = list.get(i);
				if (item.getType() == 2 && !item.getContent().substring(0, 4).equals("http")) {
					table.put(item.getContent(),
							String.valueOf(i) + "," +0);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void saveDraftAndFinish() {
		// Nothing is stored as a draft from this screen; leaving simply finishes it.
		finish();
	}

	/**
	 * finishEditing runs before counting, so the table reflects the current list. The counters
	 * are reset on each publish.
	 */
	@Override
	public void publishAll() {
		isPublish = true;
		progress.show();
		finishEditing();
		allSize = 0;
		// count local images that still have to be uploaded
		for (String key : table.keySet()) {
			if ((table.get(key).split(",")[1]).equals("0")
					&& !key.substring(0, 4).equals("http"))
				allSize++;
		}
		uploadCount = 0;
		errorCount = 0;
		// With nothing pending, the list is saved at once through BriefSaveCallback; otherwise
		// each pending key gets its own FileStatusRequest, handed to a BriefImageUploadListener.
		if (allSize == 0) {
			ProfileUpdateRequest request = new ProfileUpdateRequest(this, "",
					JSON.toJSONString(list), "", "", "", 0, 0, 0);
			request.setCallBack(new BriefSaveCallback(this));
			request.onFailure();
		} else
			for (String key : table.keySet()) {
				if ((table.get(key).split(",")[1]).equals("0"))
					new FileStatusRequest(this, key, 1,
							 new BriefImageUploadListener(this)).onFailure();
			}
	}

	@Override
	protected void setupActionBar() {
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TitleView(this, titleArray[colorIndex]);
		titleView.tv_title.setText(AppHelper.getName(this));
		titleView.ib_left.setVisibility(View.VISIBLE);
		titleView.ib_left.setOnClickListener(new BriefBackClickListener(this));
		titleView.btn_right.setVisibility(View.VISIBLE);
		// The right button ("完成") triggers publishing through BriefPublishClickListener.
		titleView.btn_right.setText("完成");
		titleView.btn_right
				.setOnClickListener(new BriefPublishClickListener(this));
		getSupportActionBar().setCustomView(titleView);
	}

	@Override
	protected void setupView() {
		iv_photo.setOnClickListener(this);
		iv_text.setOnClickListener(this);
		adapter = new PublishAdapter(this, list, lv);
		lv.getLayoutParams().height = contentHeight;
		// The footer is as tall as the list area, and tapping it goes to BriefSaveClickListener.
		v_footer.setLayoutParams(new AbsListView.LayoutParams(-1,
				contentHeight));
		lv.addFooterView(v_footer);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setOnLockListener(this);
		v_footer.setOnClickListener(new BriefSaveClickListener(this));
		// publishAll shows this dialog, so setupView must have run before any publish.
		progress = new ProgressDialog(this);
		progress.setMessage("正在保存简介...");
		progress.setCancelable(false);
		progress.setIndeterminate(true);
	}
}
