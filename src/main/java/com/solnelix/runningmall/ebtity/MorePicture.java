/*
 * A plain pair of public fields. RunManInfo.completeInfo builds one keyed avatar that carries the
 * head image path.
 */
package com.solnelix.runningmall.ebtity;

/**
 * 上传图片参数：键名和文件路径
 */
public class MorePicture{

	public String key;
	public String filePath;

	public MorePicture(String key, String filePath)
	{
		this.key = key;
		this.filePath = filePath;
	}

	public MorePicture(){

	}
}
