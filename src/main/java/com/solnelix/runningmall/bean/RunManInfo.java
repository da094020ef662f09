package com.solnelix.runningmall.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.solnelix.runningmall.activity.RunningManApp;
import com.solnelix.runningmall.ebtity.MorePicture;
import com.solnelix.runningmall.exception.RunManException;
import com.solnelix.runningmall.global.Common;
import com.solnelix.runningmall.net.GlobalInterface;
import com.solnelix.runningmall.net.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends requests through Utility.openUrl. completeInfo uses the stored uid as a token, packs name,
 * gender, nickname and an optional head image into RunManParameters, posts them, and parses the
 * response's result member into a User.
 */
public class RunManInfo {

	public String request(String url, RunManParameters params, String method, int type) 
			throws RunManException {
		return Utility.openUrl(url, method, params, type);
	}
	
	/**
	 * Behaves the same as request with type fixed at 0.
	 */
	public String requestProtocol(String url, RunManParameters params, String method) 
			throws RunManException {
		return Utility.openUrl(url, method, params, 0);
	}
	
	public User completeInfo(String name, String nikeName, int gender, String head) 
			throws RunManException{
		
		String uid = Common.getUid(RunningManApp.getInstance());
		RunManParameters bundle = new RunManParameters();
		bundle.add("token", uid);
		bundle.add("name", name);
		bundle.add("gender", String.valueOf(gender));
		bundle.add("nick", nikeName);
		// The picture list is added only when a head path is given, so a null or empty head sends
		// the text fields alone.
		if(!TextUtils.isEmpty(head)){
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("avatar", head));
			bundle.addPicture("pic", picList);
		}
		
		String url = " https://app.shop.example/cus" + GlobalInterface.COMPLETEINFO;
		String reString = request(url, bundle, "POST", 0);
		User user = null;
		// An empty body or the literal text null skips parsing and yields a null User.
		if (reString != null && !reString.equals("") && !reString.equals("null")) {
			try {
				JSONObject jsonObject = JSONObject.parseObject(reString);
				String resultString = jsonObject.getString("result");
				user = JSONObject.parseObject(resultString, User.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}
	
}
