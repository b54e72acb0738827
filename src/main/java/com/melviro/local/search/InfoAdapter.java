/*
 * Adds nothing to AroundAdapter, so the search list and the around list draw their LocalItem rows
 * the same way.
 */
package com.melviro.local.search;

import android.content.Context;

import com.melviro.local.around.AroundAdapter;
import com.melviro.local.model.LocalItem;

import java.util.List;

/**
 * The rows of found posts, drawn as the around list draws them.
 */
public class InfoAdapter extends AroundAdapter {

	public InfoAdapter(Context context, List<LocalItem> list) {
		super(context, list);
	}
}
