/*
 * Acts as the SDK's single entry point, created by init. init stores the application Context in a
 * static field that both the database methods and the network check read, so getInstance returns
 * null until init has run. Remote group, temp-chat, message and download requests are each handed
 * to a worker object that is started at once, so those methods return immediately and pass their
 * listener on to the worker. The workers reach the server through the shared thinksdkInfo client.
 * Local queries and updates open the database through TCDBHelper on every call and wrap it in a
 * new table object. XMPP login builds the XmppManager and records loginUid, which addSession later
 * uses to tell the user's own messages from incoming ones.
 */
package com.cynora.thinkchatsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.DB.TCDBHelper;
import com.cynora.thinkchatsdk.DB.TCGroupTable;
import com.cynora.thinkchatsdk.DB.TCMessageTable;
import com.cynora.thinkchatsdk.DB.TCNotifyTable;
import com.cynora.thinkchatsdk.DB.TCSessionTable;
import com.cynora.thinkchatsdk.Interface.FileDownloadListener;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.Interface.TCMenberListListener;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.cynora.thinkchatsdk.net.ThinksdkInfo;
import com.cynora.thinkchatsdk.service.XmppManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

public class TCChatManager {
	/**
	 * Null until init. Worker tasks such as InviteAddGroupTask read it directly for their network
	 * check, and every database method here reads it too.
	 */
	static Context mContext = null;
	/**
	 * Replaced on every init call, so a second init drops the listeners, loginUid and XmppManager
	 * held by the previous instance.
	 */
	private static TCChatManager instance = null;
	public XmppManager mXmppManager;
	/**
	 * Package-private so the worker tasks in this package can reach the server through it. It is
	 * built once per instance in the private constructor, and setLogitiscServer changes its
	 * server.
	 */
	ThinksdkInfo thinksdkInfo;
	/**
	 * Starts empty and is set by loginXmpp. While it is empty, addSession treats every
	 * chat-type-100 message with a non-empty fromId as incoming.
	 */
	private String loginUid="";
	public static TCChatManager getInstance(){
		return instance;
	}
	
	public static void init(Context context){
		mContext = context;
		instance = new TCChatManager();
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network it returns false. The shown worker tasks call it before contacting the server and
	 * map false to error code 1000011.
	 */
	public static boolean verifyNetwork(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if(info != null)
			return info.isConnected();
		
		return false;
	}
	
	/**计算字符串的MD5值，不支持MD5时返回hashCode
	 * @param str
	 * @return
	 */
	static String md5(String str){
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] bytes = digest.digest();
			StringBuilder builder = new StringBuilder();
			for(int index = 0; index < bytes.length; index++){
				// Masking with 0xff turns the signed byte into 0..255 before the hex conversion,
				// so byte -1 becomes 255 and "ff". Values below 16 give a single digit, for
				// example 10 gives "a", which the next check pads to "0a". The 16-byte digest
				// therefore yields 32 characters.
				String hex = Integer.toHexString(bytes[index] & 0xff);
				if(hex.length() == 1){
					builder.append('0');
				}
				builder.append(hex);
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback is String.hashCode written in decimal. It can start with a minus sign
			// and is much shorter than the hex form.
			return String.valueOf(str.hashCode());
		}
	}
	
	/**
	 * SendMessageTask uses this to store the server's copy of a sent message. It is static, so it
	 * depends on mContext having been set by init.
	 */
	static void updateMessageInfo(TCMessage message){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCMessageTable(db).updateMessage(message);
	}
	
	/**
	 * Only the name changes; the file stays in its parent directory. File.renameTo reports failure
	 * through a false return rather than an exception.
	 */
	static boolean renameFile(File file, String name){
		return file.renameTo(new File(file.getParentFile(), name));
	}
	
	private TCChatManager(){
		this.thinksdkInfo = new ThinksdkInfo();
	}
	
	public Context getContext(){
		return mContext;
	}
	
	/**重置群组未取得消息
	 * @param group
	 */
	public void updateGroupGetMsg(TCGroup group){
		// Inserts the group under type 200 if no row exists for its ID, otherwise updates it
		// through updateGroupGetMsg, so callers need not know whether the group is already stored.
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable table = new TCGroupTable(db);
		if(table.query(group.getGroupID(), 200) == null){
			table.insert(group, 200);
		}else{
			table.updateGroupGetMsg(group, 200);
		}
	}
	
	/**重置讨论组未取得消息
	 * @param group
	 */
	public void updateTempChatGetMsg(TCGroup group){
		// Same insert-or-update as updateGroupGetMsg, but against rows of type 300.
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable table = new TCGroupTable(db);
		if(table.query(group.getGroupID(), 300) == null){
			table.insert(group, 300);
		}else{
			table.updateGroupGetMsg(group, 300);
		}
	}
	
	public boolean updateMessageReadState(TCMessage message){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable table = new TCMessageTable(db);
		return table.updateMessageReadState(message);
	}
	
	public void updateMessageVoiceReadState(TCMessage message){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCMessageTable(db).updateVoiceReadState(message);
	}
	
	public void updateMessageSendState(TCMessage message){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCMessageTable(db).updateMessageSendState(message);
	}
	
	/**修改聊天室名称
	 * @param group
	 */
	public void updateTempChatName(TCGroup group){
		// Upserts the type-300 group row first. It then renames the matching type-300 session only
		// if one already exists; no session is created here.
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable groupTable = new TCGroupTable(db);
		TCSessionTable sessionTable = new TCSessionTable(db);
		if(groupTable.query(group.getGroupID(), 300) !=  null){
			groupTable.updateGroupName(group, 300);
		}else{
			groupTable.insert(group, 300);
		}
		
		TCSession session = sessionTable.query(group.getGroupID(), 300);
		if(session != null){
			session.setSessionName(group.getGroupName());
			sessionTable.update(session, 300);
		}
	}
	
	public TCNotifyMessageListener getMessageListenser() {
		return messageListenser;
	}
	public TCNotifyListener getNotifyListenser() {
		return notifyListenser;
	}

	/**
	 * These three listeners are only stored here for other components to fetch through the
	 * getters. Each is null until set, and loginListenser is set only by loginXmpp.
	 */
	private TCNotifyMessageListener messageListenser;
	private TCNotifyListener notifyListenser;
	private LoginListenser loginListenser;

	public void setNotifyListener(TCNotifyListener listenser){
		notifyListenser = listenser;
	}
	
	public void setNotifyMessageListener(TCNotifyMessageListener listenser){
		messageListenser = listenser;
	}
	
	public LoginListenser getLoginListenser() {
		return loginListenser;
	}
	
	public String getLoginUid() {
		return loginUid;
	}
	/**登录xmpp并监听消息
	 * @param host
	 * @param port
	 * @param domain
	 * @param username
	 * @param password
	 * @param listener
	 * @return
	 */
	public int loginXmpp(String host, String port ,String domain, String username,String password,LoginListenser listener ){
		// Checks run in this order and return the first failing code: empty username 100000, host
		// 100001, port 100002, domain 100003, password 100004, null listener 100005. A return of 0
		// means only that connect was started. loginUid is recorded right after the username
		// check, so username "u" with an empty host returns 100001 yet leaves loginUid as "u".
		if(TextUtils.isEmpty(username)){
			return 100000;
		}
		loginUid = username;
		if(TextUtils.isEmpty(host)){
			return 100001;
		}
		if(TextUtils.isEmpty(port)){
			return 100002;
		}
		if(TextUtils.isEmpty(domain)){
			return 100003;
		}
		if(TextUtils.isEmpty(password)){
			return 100004;
		}
		if(listener == null){
			return 100005;
		}
		loginListenser = listener;
		// Each call that passes the checks builds a new XmppManager with these credentials and
		// replaces the field.
		mXmppManager = new XmppManager(mContext, username, password, listener);
		mXmppManager.setHost(host, port, domain);
		mXmppManager.connect();
		return 0;
	}
	
	/**
	 * 退出xmpp
	 */
	public void logoutXmpp(){
		// Does nothing before any login. After logout, mXmppManager and loginUid keep their
		// values.
		if(mXmppManager != null){
			mXmppManager.disconnect();
		}
	}
	
	/**
	 * 设置xmpp密码
	 * @param pwd
	 */
	public void setXmppPwd(String pwd){
		// Before loginXmpp has created a manager this call does nothing, and the password given
		// later to loginXmpp is the one used.
		if(mXmppManager != null){
		   mXmppManager.setPassword(pwd);
		}
	}
	/**设置服务器地址
	 * @param server
	 */
	public void setLogitiscServer(String server){
		 thinksdkInfo.setServer(server);
	}
	/**创建群组
	 * @param grpName
	 * @param grpDesc
	 * @param extends_info
	 * @param menbersIdlist
	 * @param listener
	 */
	public void createGroup(String grpName ,String grpDesc, String extends_info, HashMap menbersIdlist, TCBaseListener listener){
		// CreateGroupThread receives extends_info before grpDesc, the reverse of this method's
		// parameter order, so the two must be kept in step when either signature changes.
		CreateGroupThread thread = new CreateGroupThread(this, grpName, extends_info, grpDesc, menbersIdlist, listener);
		thread.start();
	}
	
	/**编辑群组
	 * @param groupID
	 * @param grpName
	 * @param grpDesc
	 * @param extends_info
	 * @param menbersIdlist
	 * @param listener
	 */
	public void editGroup(String groupID,String grpName,String grpDesc, String extends_info, HashMap menbersIdlist, TCBaseListener listener){
		GroupEditTask task = new GroupEditTask(this, groupID, grpName, grpDesc, extends_info, menbersIdlist, listener);
		task.start();
	}

	/**获取群详情
	 * @param groupID
	 * @param listener
	 */
	public void getTCGroupDetail(String groupID, TCGroupDetailListener listener){
		GetGroupDetailThread thread =  new GetGroupDetailThread(this, groupID, listener);
		thread.start();
	}
	
	/**加入群组
	 * @param groupID
	 * @param listener
	 */
    public void applyAddGroup(String groupID, TCBaseListener listener){
    	ApplyAddGroupTask task = new ApplyAddGroupTask(this, groupID, listener);
    	task.start();
    }

	/**邀请加入群组
	 * @param groupID
	 * @param userId
	 * @param listener
	 */
    public void inviteAddGroup(String groupID, String userId, TCBaseListener listener){
    	// The task runs on its own thread, so any error it reports reaches the listener on that
    	// thread, not on the caller's.
    	InviteAddGroupTask task = new InviteAddGroupTask(this, groupID, userId, listener);
    	task.start();
    }
    
	/**同意加群申请
	 * @param groupID
	 * @param receiverUid
	 * @param listener
	 */
	public void agreeAddGroup(String groupID, String receiverUid, TCBaseListener listener){
    	AgreeAddGroupTask task = new AgreeAddGroupTask(this, groupID, receiverUid, listener);
    	task.start();
    }
    
	/**拒绝加群申请
	 * @param groupID
	 * @param receiverUid
	 * @param listener
	 */
    public void refuseAddGroup(String groupID, String receiverUid, TCBaseListener listener){
    	RefuseAddGroupTask task = new RefuseAddGroupTask(this, groupID, receiverUid, listener);
    	task.start();
    }
    
    /**
	 * 编辑群成员(删除)
	 * @param groupID
	 * @param menberId
	 * @param listener
	 */
    public void kickGroupMenber(String groupID,String menberId, TCBaseListener listener){
    	
    	// Kick, exit and delete each start a separate worker and return at once; this class
    	// changes nothing in the local group table for them.
    	KickGroupMemberThread thread = new KickGroupMemberThread(this, groupID, menberId, listener);
    	thread.start();
    }
    /**
	 * 退群
	 * @param groupID
	 * @param listener
	 */
    public void exitGroup(String groupID , TCBaseListener listener){
    	ExitGroupThread thread = new ExitGroupThread(this, groupID, listener);
    	thread.start();
    }
    /**
	 * 删除群
	 * @param groupID
	 * @param listener
	 */
    public void deleteGroup(String groupID , TCBaseListener listener){
    	DeleteGroupThread thread = new DeleteGroupThread(this, groupID, listener);
    	thread.start();
    }
    /**
	 * 获取群成员
	 * @param groupID
	 * @param pageNum
	 * @param listener
	 */
    public void getGroupMenberList(String groupID , int pageNum ,TCMenberListListener listener){
    	// pageNum is passed to the worker unchanged.
    	GetMemberListThread thread = new GetMemberListThread(this, groupID, pageNum, listener);
    	thread.start();
    }

	/**通过邀请
	 * @param groupID
	 * @param listener
	 */
    public void agreeGroupInvite(String groupID , TCBaseListener listener){
    	AgreeInviteThread thread = new AgreeInviteThread(this, groupID, listener);
    	thread.start();
    }
    
	/**拒绝邀请
	 * @param groupID
	 * @param listener
	 */
    public void refuseGroupInvite(String groupID , TCBaseListener listener){
    	RefuseInviteThread thread = new RefuseInviteThread(this, groupID, listener);
    	thread.start();
    }
    
	/**群列表下载
	 * @param listener
	 */
    public void getGroupList( TCGroupListListener listener){
    	GetGroupListThread thread = new GetGroupListThread(this, listener);
    	thread.start();
    }
    
	/**群组类型更改
	 * @param groupID
	 * @param groupType
	 * @param listener
	 */
    public void setGroupMsgType(String groupID , String groupType ,TCBaseListener listener){
    	SetGroupMsgTypeThread thread = new SetGroupMsgTypeThread(this, groupID, groupType, listener);
    	thread.start();
    }
	/**群组搜索
	 * @param key
	 * @param pageNum
	 * @param listener
	 */
    public void searchGroup(String key , int pageNum ,TCGroupListListener listener){
    	GroupSearchTask task = new GroupSearchTask(this, key, pageNum, listener);
    	task.start();
    }

	/**发送消息
	 * @param message
	 * @param listener
	 */
	public void sendMessage(TCMessage message, TCMessageListener listener){
		// Returns before the send happens. On failure the task saves send state 0 for this same
		// message object and passes it to onError.
		SendMessageTask task = new SendMessageTask(this, message, listener);
		task.start();
	}
	
	public void downloadFile(String fileurl, String filePath,FileDownloadListener listener){
		DownloadFileThread thread =new DownloadFileThread(this, fileurl, filePath, listener);
		thread.start();
	}
	
	/**创建临时会话
	 * @param name
	 * @param menbersIdlist
	 * @param listener
	 */
	public void createTempChat(String name, String menbersIdlist, TCGroupDetailListener listener){
		CreateTempChatStarter starter = new CreateTempChatStarter(this, name, menbersIdlist, listener);
		starter.start();
	}
	
	/**删除临时会话
	 * @param obsnID
	 * @param listener
	 */
	public void deleteTempChat(String obsnID ,TCBaseListener listener){
		DeleteTempChatThread thread = new DeleteTempChatThread(this, obsnID, listener);
		thread.start();
	}
	
	/**编辑临时会话
	 * @param obsnID
	 * @param name
	 * @param listener
	 */
	public void editTempChat(String obsnID,String name,TCBaseListener listener){
		EditTempChatThread thread = new EditTempChatThread(this, obsnID, name, listener);
		thread.start();
	}
	
	/**退出临时会话
	 * @param obsnID
	 * @param listener
	 */
	public void exitTempChat(String obsnID ,TCBaseListener listener){
		ExitTempChatThread thread = new ExitTempChatThread(this, obsnID, listener);
		thread.start();
	}
	
	/**添加成员
	 * @param obsnID
	 * @param userId
	 * @param listener
	 */
	public void addPersonToTempChat(String obsnID, String userId , TCBaseListener listener){
		AddPersonToTempChatStarter starter = new AddPersonToTempChatStarter(this, obsnID, userId, listener);
		starter.start();
	}
	
	/**删除成员
	 * @param obsnID
	 * @param userId
	 * @param listener
	 */
	public void kickTempChatMenber(String obsnID, String userId , TCBaseListener listener ){
		KickPersonFromTempChatThread thread  = new KickPersonFromTempChatThread(this, obsnID, userId, listener);
		thread.start();
	}
	
	/**获取讨论组详情
	 * @param obsnID
	 * @param listener
	 */
	public void getTemChatDetail(String obsnID,TCGroupDetailListener listener){
		GetTempChatDetailStarter starter = new GetTempChatDetailStarter(this, obsnID, listener);
		starter.start();
	}
	
	/**设置临时会话
	 * @param tempChatID
	 * @param msgType
	 * @param listener
	 */
	public void setTempChatMsgType(String tempChatID , String msgType ,TCBaseListener listener){
		SetTempChatMsgTypeThread thread = new SetTempChatMsgTypeThread(this, tempChatID, msgType, listener);
		thread.start();
	}
	
	/**
	 * 查询临时消息列表
	 * @param type
	 * @param sessionID
	 * @param pageSize
	 * @param to_extend
	 * @return
	 */
	public List getMessageListByVoteID(int type,String sessionID,int pageSize,String to_extend){
		// Arguments reach the table in the order sessionID, type, pageSize, to_extend, which
		// differs from this method's own parameter order.
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
	    TCMessageTable table = new TCMessageTable(db);
	    return table.queryByToExtend(sessionID, type, pageSize, to_extend);
	}
	
	
	/**
	 * 查询消息列表
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public List getMessageListByPage(String sessionID,int type,int pageNumber,int pageSize){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
	    TCMessageTable table = new TCMessageTable(db);
	    return table.queryMessageListByPage(sessionID, type, pageNumber, pageSize);
	}
	
	/**
	 * 根据会话ID查询上一页对话记录列表
	 * @param ID 会话ID
	 * @param TimeTamp 参照时间
	 * @param PageSize  页面大小
	 * @param PageCount 查询多少页
	 * @return
	 */
	public List getPreviousPageMessageList(String ID,int TimeTamp,int PageSize,int PageCount){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCMessageTable table = new TCMessageTable(db);
	    // PageSize is passed before TimeTamp here, the reverse of this method's parameters, so
	    // check the table's signature before reordering anything.
	    return table.queryPreviousPageMessageList(ID, PageSize, TimeTamp, PageCount);
	}
	
	/**
	 * 根据会话ID查询未读对话记录列表
	 * @param ID 会话ID
	 * @param TimeTamp 参照时间
	 * @param count 返回条数
	 * @param isNew 是否包含参照时间那条记录
	 * @return
	 */
	public List getUnreadMessageList(String ID,int TimeTamp,int count,int isNew){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCMessageTable table = new TCMessageTable(db);
	    // count goes before TimeTamp, again reversing this method's order; isNew is passed through
	    // unchanged.
	    return table.queryUnreadMessageList(ID, count, TimeTamp, isNew);
	}
	
	
	/**
	 * 查询消息列表
	 * @param time 参照时间
	 * @param most 页面大小
	 * @return
	 */
	public List getMessageList(int type,String sessionID,int time,int most){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
	    TCMessageTable table = new TCMessageTable(db);
	    // sessionID and type swap places relative to this method's parameters.
	    return table.query(sessionID, type, time, most);
	}
	
	/**
	 * 更新消息
	 * @param message
	 */
	public void updateMessageState(TCMessage message){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
	    new TCMessageTable(db).update(message);
	}
	
	/**
	 * 删除消息
	 * @param messageID
	 */
	public void deleteMessage(String messageID){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCMessageTable(db).delete(messageID);
	}
	
	/**
	 * 查询未读消息数量
	 * @return
	 */
	public int getUnreadCount(){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
		// The count comes from the session table, not from counting message rows. The overload
		// that takes a type narrows the count by chat type.
		return new TCSessionTable(db).querySessionCount();
	}
	
	public int getUnreadCount(int type){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCSessionTable(db).querySessionCount(type);
	}
	
	/**重置指定会话的未读消息
	 * @param sessionID
	 */
	public boolean resetUnreadCount(String sessionID,int type){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable table = new TCMessageTable(db);
		// Only read flags in the message table change; the session row is not touched here.
		return table.updateReadState(sessionID,type);
	}
	
	/**
	 * 添加会话
	 * @param session
	 */
	public void addSession(TCSession session){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable table = new TCSessionTable(db);
		// Sessions are keyed by fromId plus chat type. An existing row is overwritten with the
		// passed session; otherwise a new row is inserted.
		TCSession localSession = table.query(session.getFromId(), session.getChatType());
		if (localSession != null) {
			table.update(session, session.getChatType());
		}else {
			table.insert(session);
		}
	}

	/**
	 * 添加会话
	 * @param messageInfo
	 */
	public void addSession(TCMessage messageInfo){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable table_session = new TCSessionTable(db);
		TCMessageTable table_message = new TCMessageTable(db);
		TCSession localSession = null;
		// For chat type 100, the session key is the other party: the sender for an incoming
		// message, the receiver for one sent by loginUid. Every other chat type is keyed by toId.
		// For example, with loginUid "a", a type-100 message from "b" to "a" and one from "a" to
		// "b" both resolve to session "b". For type 100, getFromId must not be null.
		if (messageInfo.getChatType() == 100 && !messageInfo.getFromId().equals(loginUid)) {
			localSession = table_session.query(messageInfo.getFromId(), messageInfo.getChatType());
		}else {
			localSession = table_session.query(messageInfo.getToId(), messageInfo.getChatType());
		}
		if (localSession != null) {
			// An existing session keeps its key and chat type. Only its name, head and extend
			// string are refreshed, taken from the same side that supplied the key.
			if (messageInfo.getChatType() == 100) {
				if (messageInfo.getFromId().equals(loginUid)) {
					messageInfo.setReadState(1);//自己发送的消息设为已读
					localSession.setSessionName(messageInfo.getToName());
					localSession.setSessionHead(messageInfo.getToHead());
					localSession.setSessionExtendStr(messageInfo.getToExtendStr());
				}else {
					localSession.setSessionName(messageInfo.getFromName());
					localSession.setSessionHead(messageInfo.getFromHead());
					localSession.setSessionExtendStr(messageInfo.getFromExtendStr());
				}
			}else {
				localSession.setSessionName(messageInfo.getToName());
				localSession.setSessionHead(messageInfo.getToHead());
				localSession.setSessionExtendStr(messageInfo.getToExtendStr());
			}
			table_session.update(localSession, localSession.getChatType());
		}else {
			// A new session copies the chat type and takes fromId, name, head and extend string
			// from the side that supplied the key. Its stored fromId is then what the lookup above
			// searches for on the next message.
			TCSession session = new TCSession();
			session.setChatType(messageInfo.getChatType());
			if (messageInfo.getChatType() == 100) {
				if (!messageInfo.getFromId().equals(loginUid)) {
					session.setFromId(messageInfo.getFromId());
					session.setSessionName(messageInfo.getFromName());
					session.setSessionHead(messageInfo.getFromHead());
					session.setSessionExtendStr(messageInfo.getFromExtendStr());
				}else{
					messageInfo.setReadState(1);//自己发送的消息设为已读
					session.setFromId(messageInfo.getToId());
					session.setSessionName(messageInfo.getToName());
					session.setSessionHead(messageInfo.getToHead());
					session.setSessionExtendStr(messageInfo.getToExtendStr());
				}
			}else {
				session.setFromId(messageInfo.getToId());
				session.setSessionName(messageInfo.getToName());
				session.setSessionHead(messageInfo.getToHead());
				session.setSessionExtendStr(messageInfo.getToExtendStr());
			}
			table_session.insert(session);
		}
		// Stored after the session is resolved, so that the user's own message is stored read.
		table_message.insert(messageInfo);
	}
	
	
	/**查询会话列表
	 * @return
	 */
	public List getSessionList(){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCSessionTable(db).query();
	}
	
	public List getSessionList(int type){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCSessionTable(db).query(type);
	}
	
	/**查询会话
	 * @param sessionID
	 * @return
	 */
	public TCSession getSessionByID(String sessionID,int type){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCSessionTable(db).query(sessionID,type);
	}
	
	/**更新会话
	 * @param session
	 */
	public void updateSession(TCSession session){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable table = new TCSessionTable(db);
		// A null session is ignored rather than passed to the table.
		if(session != null){
			table.update(session, session.getChatType());
		}
	}
	
	
	public void updateSessionByID(String sessionID,int type ,String userName, String userHead){
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable table = new TCSessionTable(db);
		TCSession session = table.query(sessionID, type);
		// A missing session stays missing; only an existing one gets the new name and head.
		if(session != null){
			session.setSessionName(userName);
			session.setSessionHead(userHead);
			table.update(session, session.getChatType());
		}
	}
	
	/**
	 * 删除会话
	 * @param sessionID
	 */
	public void deleteSession(String sessionID,int type){
		//删除会话下消息表记录
		SQLiteDatabase db=TCDBHelper.getInstance(mContext).getWritableDatabase();
		// Messages are removed before the session row, and both deletions match on sessionID and
		// type.
		new TCMessageTable(db).delete(sessionID,type);
		SQLiteDatabase db2=TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCSessionTable(db2).delete(sessionID, type);
	}
	
	/**
	 * 添加群组或聊天室
	 * @param group
	 */
	public void insertGroup(TCGroup group,int type){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		// type separates kinds of group; this class itself uses 200 in updateGroupGetMsg and 300
		// in the temp-chat methods.
		new TCGroupTable(db).insert(group,type);
	}
	/**
	 * 删除群组或聊天室
	 */
	public void deleteGroupFromTable(String groupID, int type){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCGroupTable(db).deleteGroup(groupID, type);
	}
	
	/**
	 * 插入群列表
	 * @param list
	 */
	public void insertGroupList(List list ,int type){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCGroupTable(db).insert(list,type);
	}
	/**
	 * 查询群组列表
	 * @return
	 */
	public List queryGroupList(int type){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCGroupTable(db).queryList(type);
	}
	
	/**
	 * 查询群组
	 * @param id
	 * @return
	 */
	public TCGroup queryGroupByID(String id ,int type){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		return new TCGroupTable(db).query(id,type);
	}
	
	/**
	 * 更新提醒
	 * @param notify
	 */
	public void updateNotify(TCNotifyVo notify){
		// The notify methods from here to the end pass straight through to TCNotifyTable and add
		// no checks of their own.
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCNotifyTable(db).update(notify);
	}
	/**
	 * 删除提醒
	 */
	public void deleteNotify(TCNotifyVo notify){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		new TCNotifyTable(db).deleteByID(notify);
	}
	
	/**
	 * 查询提醒列表
	 * @return
	 */
	public List queryNotifyList(){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCNotifyTable(db).query();
	}
	
	/**
	 * 查询提醒
	 * @param notify
	 * @return
	 */
	public TCNotifyVo queryNotify(TCNotifyVo notify){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCNotifyTable(db).query(notify);
	}
	
	/**
	 * 查询提醒最后一条记录
	 * @return
	 */
	public TCNotifyVo queryNewNotify(){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCNotifyTable(db).queryNewNotify();
	}
	/**
	 * 查询未读提醒数量
	 * @return
	 */
	public int queryNotifyUnreadCount(){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getReadableDatabase();
		return new TCNotifyTable(db).queryUnread();
	}
	
}
