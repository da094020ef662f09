/*
 * Sends one chat message on its own thread and keeps the message's send state in step. It checks
 * the network, marks the message with send state 2 and asks the manager's server client to send
 * it. A result whose state code is 0 is stored as the new message and handed to doComplete. The
 * no-network path, the thrown ThinkchatException path and the failed-result path all fall through
 * to a shared tail. That tail sets the original message back to state 0, saves that state and
 * calls onError.
 */
package com.cynora.thinkchatsdk;

import android.text.TextUtils;

import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageResult;
import com.cynora.thinkchatsdk.net.ThinkchatException;

import java.io.File;

final class SendMessageTask
  extends Thread
{
  final TCChatManager manager;
  private final TCMessage message;
  private final TCMessageListener listener;

  SendMessageTask(TCChatManager manager, TCMessage message, TCMessageListener listener)
  {
    this.manager = manager;
    this.message = message;
    this.listener = listener;
  }
  
  @Override
  public final void run()
  {
    TCError error = new TCError();
    if (TCChatManager.verifyNetwork(TCChatManager.mContext))
    {
      // State 2 is set only after the network check passes, so on the no-network path the message
      // goes straight from the caller's state to 0.
      this.message.setSendState(2);
      try
      {
        TCMessageResult result = this.manager.thinksdkInfo.sendMessage(this.message, this.listener);
        if ((result != null) && (result.mState != null) && (result.mState.code == 0))
        {
          // The server's copy, not this.message, is set to 1 for send, read and voice-read state,
          // and it is the copy that gets stored and passed to doComplete.
          result.mMessageInfo.setSendState(1);
          result.mMessageInfo.setReadState(1);
          result.mMessageInfo.setVoiceReadState(1);
          if (result.mMessageInfo.getMessageType() == 3)
          {
            // rename the local voice file to the MD5 of the uploaded voice url
            File file = new File(this.message.getVoiceMessageBody().getVoiceUrl());
            // The path comes from the message that was sent and the new name from the URL in the
            // server's result. The file stays in its own directory.
            TCChatManager.renameFile(file, TCChatManager.md5(result.mMessageInfo.getVoiceMessageBody().getVoiceUrl()));
          }
          else if (result.mMessageInfo.getMessageType() == 5)
          {
            // For type 5, the result's file body takes the URL held by the sent message, so the
            // stored record keeps the caller's value rather than the server's.
            result.mMessageInfo.getFileMessageBody().setFileUrl(this.message.getFileMessageBody().getFileUrl());
          }
          TCChatManager.updateMessageInfo(result.mMessageInfo);
          if (this.listener != null) {
            this.listener.doComplete(result.mMessageInfo);
          }
          return;
        }
        // A non-empty server error message is passed on with the server's own code. A null result,
        // a null state, or a non-zero code with an empty message all fall back to code 100009.
        if ((result != null) && (result.mState != null) && (!TextUtils.isEmpty(result.mState.errorMsg)))
        {
          error.errorCode = result.mState.code;
          error.errorMessage = result.mState.errorMsg;
        }
        else
        {
          error.errorCode = 100009;
          error.errorMessage = "消息发送失败";
        }
      }
      catch (ThinkchatException e)
      {
        error.errorCode = 1000010;
        error.errorMessage = "网络连接超时";
      }
    }
    else
    {
      error.errorCode = 1000011;
      error.errorMessage = "网络连接错误";
    }
    // The original message, not any server result, is reset to 0 and saved through the singleton,
    // so init must have run before this task.
    this.message.setSendState(0);
    TCChatManager.getInstance().updateMessageSendState(this.message);
    if (this.listener != null) {
      this.listener.onError(this.message, error);
    }
  }
}
