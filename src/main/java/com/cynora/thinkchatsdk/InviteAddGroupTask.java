/*
 * Runs one request to invite a user into a group, on its own thread. When the device has a
 * connected network, it passes the group ID, the user ID and the listener to the manager's shared
 * server client. If there is no network, or the call throws ThinkchatException, it builds a
 * TCError with a distinct code and gives it to the listener, if one was supplied.
 */
package com.cynora.thinkchatsdk;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.net.ThinkchatException;

final class InviteAddGroupTask
  extends Thread
{
  final TCChatManager manager;
  private final String groupId;
  private final String userId;
  private final TCBaseListener listener;

  InviteAddGroupTask(TCChatManager manager, String groupId, String userId, TCBaseListener listener)
  {
    this.manager = manager;
    this.groupId = groupId;
    this.userId = userId;
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    TCError error;
    if (TCChatManager.verifyNetwork(TCChatManager.mContext)) {
      try
      {
        // On this path the listener goes to the server client, and this thread reports nothing
        // itself.
        this.manager.thinksdkInfo.inviteAddGroup(this.groupId, this.userId, this.listener);
        return;
      }
      catch (ThinkchatException e)
      {
        error = new TCError();
        error.errorCode = 1000010;
        error.errorMessage = "网络连接超时";
        if (this.listener != null) {
          this.listener.onError(error);
        }
        return;
      }
    }
    error = new TCError();
    error.errorCode = 1000011;
    error.errorMessage = "网络连接错误";
    if (this.listener != null) {
      this.listener.onError(error);
    }
  }
}
