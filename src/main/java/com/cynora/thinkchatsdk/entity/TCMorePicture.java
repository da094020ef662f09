/*
 * Pairs a key with a file path and an integer type, which is 0 unless the three-argument
 * constructor sets it.
 */
package com.cynora.thinkchatsdk.entity;

public class TCMorePicture
{
	public String key;
	
	public String filePath;

	public int mType = 0;

	public TCMorePicture()
	{

	}

	public TCMorePicture(String key,String filePath)
	{
		this.key = key;
		this.filePath = filePath;
	}

	public TCMorePicture(String key,String filePath,int type)
	{
		this.key = key;
		this.filePath = filePath;
		this.mType = type;
	}
}
