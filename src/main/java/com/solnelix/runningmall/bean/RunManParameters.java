package com.solnelix.runningmall.bean;

import com.solnelix.runningmall.ebtity.MorePicture;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of a request that Utility.openUrl sends: text fields in the order they were added,
 * and groups of pictures to upload as files.
 */
public class RunManParameters {

	/**
	 * LinkedHashMap keeps fields in the order they were first added. Adding a key again replaces
	 * its value but keeps its original place.
	 */
	public Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A key added again replaces its whole picture list.
	 */
	public Map<String, List<MorePicture>> pictures = new LinkedHashMap<String, List<MorePicture>>();

	public void add(String key, String value) {
		params.put(key, value);
	}

	public void addPicture(String key, List<MorePicture> picList) {
		pictures.put(key, picList);
	}
}
