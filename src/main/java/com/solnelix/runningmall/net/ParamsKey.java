/*
 * Holds one request parameter: a name plus either a text value or a picture list, depending on the
 * constructor used, which leaves the other field null, along with the isCheck flag that callers
 * set.
 */
package com.solnelix.runningmall.net;

import com.solnelix.runningmall.ebtity.MorePicture;

import java.util.List;

public class ParamsKey {
	public String paramsName;
	public String paramsValue;
	public List<MorePicture> picList;
	public boolean isCheck;

	public ParamsKey(boolean isCheck, String paramsName, String paramsValue) {
		this.isCheck = isCheck;
		this.paramsName = paramsName;
		this.paramsValue = paramsValue;
	}

	public ParamsKey(boolean isCheck, String paramsName,
			List<MorePicture> picList) {
		this.isCheck = isCheck;
		this.paramsName = paramsName;
		this.picList = picList;
	}
}
