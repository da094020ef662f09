/*
 * Parses a reply holding optional "state" and "data" objects into a state and a message; a missing
 * key or a parse failure leaves that field null.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TCMessageResult implements Serializable
{
	public TCState mState;

	public TCMessage mMessageInfo;
	
	public TCMessageResult(String values)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(values);
			if(!jsonObject.isNull("state"))
			{
				mState = new TCState(jsonObject.getJSONObject("state"));
			}
			if(!jsonObject.isNull("data"))
			{
				mMessageInfo = new TCMessage(jsonObject.getJSONObject("data"));
			}
		} 
		catch (JSONException e) 
		{
			//解析失败时保留已读取的字段
		}
	}
}
