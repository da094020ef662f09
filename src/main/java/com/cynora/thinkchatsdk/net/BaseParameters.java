package com.cynora.thinkchatsdk.net;

import com.cynora.thinkchatsdk.entity.TCMorePicture;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a server call in the order they were added, and the files to upload with it.
 */
public class BaseParameters {
	private final List<String> keys = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();
	private final List<TCMorePicture> pictures = new ArrayList<TCMorePicture>();

	/**
	 * A null value is left out of the request.
	 */
	public void add(String key, String value) {
		// keys and values always grow together, so index i of each names one parameter. Duplicate
		// keys are kept and both are sent.
		keys.add(key);
		values.add(value);
	}

	/**
	 * Adds a list of files ("fileList"); each file is sent as a part named by its own key.
	 */
	public void addPicture(String key, List<TCMorePicture> list) {
		pictures.addAll(list);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	public String getValue(int index) {
		return values.get(index);
	}

	public List<TCMorePicture> getPictures() {
		// Returns the live list, not a copy, so changes made through it reach the request.
		return pictures;
	}
}
