/*
 * Holds the list of image URLs that AdminTopicPicView reads when it builds its thumbnails.
 */
package com.soltetia.cartoon.module.admin.view;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

/**
 * 话题详情：Marker
 */
public class TopicPicDescriptor implements BaseMarker {

	private ArrayList<String> picUrls;

	public ArrayList<String> getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(ArrayList<String> picUrls) {
		this.picUrls = picUrls;
	}

}
