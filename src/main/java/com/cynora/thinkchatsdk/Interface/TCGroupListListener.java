package com.cynora.thinkchatsdk.Interface;

import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCPageInfo;

import java.util.List;

/**
 * Receives a page of found groups, or the user's whole group list.
 */
public interface TCGroupListListener extends TCBaseListener {
	/**
	 * Implementors provide both forms as well as those of TCBaseListener.
	 */
	void doComplete(List<TCGroup> list, TCPageInfo pageInfo);

	void doComplete(List<TCGroup> list);
}
