/*
 * Extends StatusInfo with an image URL and a thumbnail URL.
 */
package com.melviro.local.model;

import com.melviro.local.StatusInfo;

public class ImageInfo extends StatusInfo {
	private String url;
	private String thumbUrl;
	/**
	 * The thumbnail accessors expose the thumbUrl field under the name thumb_url.
	 */
	public String getThumb_url() {
		return thumbUrl;
	}
	public String getUrl() {
		return url;
	}
	
	public void setThumb_url(String thumb_url) {
		this.thumbUrl = thumb_url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
