/*
 * Base for JSON requests: parseResult, called from NetworkTask's background step, parses the body
 * with fastjson into a list or one object of the subclass's type argument, and onComplete then
 * reports success.
 */
package app.net.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class JsonRequest<T> extends NetworkTask {
	List<T> listData;

	T singleData;

	Class<T> dataClass;

	JsonCallback callback;

	/**
	 * Reads T from the direct superclass, so a subclass must extend JsonRequest<Foo> with a
	 * concrete type, or the cast fails here.
	 */
	@SuppressWarnings("unchecked")
	public JsonRequest(Context context) {
		super(context);
		Type t = getClass().getGenericSuperclass();
		ParameterizedType paramType = (ParameterizedType) t;
		dataClass = (Class<T>) (paramType.getActualTypeArguments()[0]);
	}

	/**
	 * Only a body starting with [ fills listData; anything else, leading whitespace included,
	 * fills singleData.
	 */
	private void parseJson(String bufferStr) {
		if (bufferStr.startsWith("[")) {
			listData = JSON.parseArray(bufferStr, dataClass);
		} else {
			singleData = JSON.parseObject(bufferStr, dataClass);
		}
	}

	@Override
	protected void onComplete() {
		// Nothing is called when the callback is unset or neither field was filled.
		if (callback != null) {
			if (listData != null || singleData != null) {
				callback.onSuccess();
			}
		}
	}

	@Override
	protected void parseResult(String result) {
		parseJson(result);
	}

	public JsonCallback getCallback() {
		return callback;
	}

	public List<T> getListData() {
		return listData;
	}

	public T getSingleData() {
		return singleData;
	}

	public void setCallback(JsonCallback callback) {
		this.callback = callback;
	}

}
