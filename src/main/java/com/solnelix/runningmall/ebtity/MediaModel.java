package com.solnelix.runningmall.ebtity;

/**
 * Pairs a url string with a boolean status. The no-argument constructor leaves them null and
 * false.
 */
public class MediaModel {
	
	public  String url = null;
	public boolean status = false;
	
	public MediaModel(){}
	public MediaModel(String url,boolean status){
		this.url=url;
		this.status=status;
	}
}
