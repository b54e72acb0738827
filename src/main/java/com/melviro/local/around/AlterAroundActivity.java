/*
 * Reuses the publish screen to edit an existing post: loadDraft fills the title and items from
 * intent extras, and leaving only finishes without saving a draft.
 */
package com.melviro.local.around;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melviro.local.model.MessageItem;

import java.util.List;

/**
 * 编辑“围聊”资讯
 * 
 */
public class AlterAroundActivity extends PublishAroundActivity {

	private String title;
	private String around;

	private void getData() {
		around = getIntent().getExtras().getString("around");
		title = getIntent().getExtras().getString("title");
		iid = getIntent().getExtras().getLong("iid");
	}

	@Override
	protected void loadDraft() {
		getData();
		et_title.setText(title);
		if (!around.trim().equals("")) {
			List<MessageItem> tmpList = JSON.parseArray(around,
					MessageItem.class);
			if (tmpList.size() > 0) {
				iv_footerDiv.setVisibility(View.VISIBLE);
			}
			list.addAll(tmpList);
			for (int i = 0; i < list.size(); i++) {
				MessageItem item = list.get(i);
				if (item.getType() == 2) {
					// Each type-2 item's content maps to its index followed by ",0", so the third
					// item gives "2,0".
					table.put(item.getContent(), i + ",0");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void saveDraftAndFinish() {
		finish();
	}

}
