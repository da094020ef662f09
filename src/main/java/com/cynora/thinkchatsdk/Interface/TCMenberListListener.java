package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCPageInfo;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.util.List;

/**
 * Receives a page of a group's members.
 */
public interface TCMenberListListener extends TCBaseListener {
	/**
	 * Implementors also provide the plain doComplete and onError of TCBaseListener.
	 */
	void doComplete(List<TCUser> list, TCPageInfo pageInfo);
}
