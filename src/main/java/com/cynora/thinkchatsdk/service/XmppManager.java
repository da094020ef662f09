/*
 * Runs the XMPP client's connection tasks one at a time. addTask submits a Runnable to a private
 * single-thread executor when nothing holds the slot and the queue is empty, and otherwise appends
 * it to taskList. runTask frees the slot and starts the next queued task, and TaskTracker counts
 * tasks that have been added but not yet passed through runTask. connect registers the phone-state
 * listener and queues a connect task and a login-connect task. disconnect unregisters the
 * listener, queues termination and shuts the executor down, and onLoginSuccess needs a connection
 * set through setConnection first.
 */
package com.cynora.thinkchatsdk.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.receiver.PhoneStateChangeListener;
import com.cynora.thinkchatsdk.service.type.XmppTypeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 类 <code>XmppManager</code>
 */
public class XmppManager {

	public static final String LOGTAG = "XmppManager";

	/**
	 * XMPP连接状态
	 */
	public static final int XMPP_CONNECT_STATE = 1;
	public static final int XMPP_LOGINING_STATE = 2;
	public static final int XMPP_LOGINED_STATE = 3;

	public static final int XMPP_AUTH_ERR = 12;

	private  XMPPConnection connection;

	private XmppTypeManager xmppTypeManager;
	/**
	 * These defaults are replaced only when setHost receives a non-empty host, port and resource.
	 */
	String HOST = "203.0.113.10";
	int port = 5222;
	public String XMPP_RESOURCE_NAME = "pc201407251922";

	/**
	 * running and futureTask are changed under the taskList lock in addTask and runTask; running
	 * is true while a submitted task holds the slot.
	 */
	private boolean running = false;
	private Future<?> futureTask;

	/**
	 * Starts at 0 and is set to XMPP_LOGINED_STATE by onLoginSuccess.
	 */
	int connectState = 0; // XMPP连接状态

	ExecutorService executorService;

	private TaskSubmitter taskSubmitter;
	TaskTracker taskTracker;

	private PhoneStateListener phoneStateListener;

	ConnectionListener connectionListener;
	LoginListenser loginListener;
	private String password;
	private List<Runnable> taskList;
	SNSMessageManager snsMessageManager;
	private Context mContext;
	private String username;

    private TelephonyManager telephonyManager;
	
	private XmppManager(Context context) {
		this.mContext = context;
		// The listener is given this manager so that phone data-state changes can reach it.
		phoneStateListener = new PhoneStateChangeListener(this);

		// This executor is separate from SnsService's; with one worker, tasks from this manager
		// never overlap.
		executorService = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter(this);
		taskTracker = new TaskTracker(this);
		taskList = new ArrayList<Runnable>();
		
		// 设置是否开启debug模式
		System.setProperty("smack.debugEnabled", "true");
	}
	
	/**
	 * 构造函数
	 */
	public XmppManager(Context context,String username, String password,LoginListenser loginListener) {
		this(context);
		this.username = username;
		this.password = password;
		this.loginListener = loginListener;
		// The listener and the message manager are created once per manager, and they are attached
		// to the connection only in onLoginSuccess.
		this.connectionListener = new PersistentConnectionListener(this,loginListener);
		this.snsMessageManager = new SNSMessageManager(this);
		this.xmppTypeManager = new XmppTypeManager(context);
		saveXmppType("xsstart");
	}

	private void addTask(Runnable runnable) {
		Log.d(LOGTAG, "addTask(runnable)...");
		// The count rises for queued and submitted tasks alike, and it drops again when submit
		// returns null or when runTask finishes a task.
		taskTracker.increase();

		synchronized (taskList) {
			// Example: connect on an idle manager submits ConnectTask at once (running true, count
			// 1) and queues XmppConnectTask (count 2).
			if (taskList.isEmpty() && !running) {
				running = true;
				futureTask = taskSubmitter.submit(runnable);
				// A null Future means the executor is shut down and the task never runs, so the
				// increment is undone.
				if (futureTask == null) {
					taskTracker.decrease();
				}
			} else {
				taskList.add(runnable);
			}
		}
		Log.d(LOGTAG, "addTask(runnable)... done");
	}

	/**
	 * 登录成功后标记已认证，并注册连接监听和消息监听
	 */
	void onLoginSuccess() {
		// getConnection() must be non-null. The chat listener is added in every case, while the
		// connection listener is added only if one exists.
		connectState = XMPP_LOGINED_STATE;
		saveXmppType("xsauth");
		if (connectionListener != null) {
			getConnection().addConnectionListener(connectionListener);
		}
		getConnection().getChatManager().addChatListener(snsMessageManager);
	}

	public void connect() {
		// Fetched here, so disconnect must follow a connect call, otherwise telephonyManager is
		// still null.
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// 注册网络变化监听
		Log.d(LOGTAG, "registerConnectivityReceiver()...");
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		Log.d(LOGTAG, "connect()...");
		Log.d(LOGTAG, "submitLoginTask()...");
		Log.d(LOGTAG, "submitConnectTask()...");
		// ConnectTask is queued first, and XmppConnectTask starts only after runTask releases the
		// slot.
		addTask(new ConnectTask(this));
		addTask(new XmppConnectTask(this));
	}

	// 启动注销登录连接线程
	public void disconnect() {
		Log.d(LOGTAG, "unregisterConnectivityReceiver()...");
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		Log.d(LOGTAG, "disconnect()...");
		// xsreauth is stored before termination is queued.
		saveXmppType("xsreauth");
		this.terminatePersistentConnection();
		// After shutdown, TaskSubmitter returns null, so tasks added later never run; tasks
		// already submitted still finish.
		executorService.shutdown();
	}


	/**
	 * 返回 connectState
	 *
	 * @return the connectState
	 */
	public int getConnectState() {
		return connectState;
	}


	/**
	 * @return connection
	 */
	public XMPPConnection getConnection() {
		return connection;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	/**
	 * 返回 futureTask
	 *
	 * @return the futureTask
	 */
	public Future<?> getFutureTask() {
		return futureTask;
	}

	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 返回 snsMessageManager
	 *
	 * @return the snsMessageManager
	 */
	public SNSMessageManager getSnsMessageLisener() {
		return snsMessageManager;
	}

	/**
	 * 返回 taskList
	 *
	 * @return the taskList
	 */
	public List<?> getTaskList() {
		return taskList;
	}

	/**
	 * @return username
	 */
	public String getUsername() {
		return username;
	}

	public XmppTypeManager getXmppTypeManager() {
		return xmppTypeManager;
	}

	public boolean isAuthenticated() {
		// Checks for null first, so this is false before setConnection, then checks that the
		// connection is live and authenticated.
		return connection != null && connection.isConnected() && connection.isAuthenticated();

	}

	/**
	 * @return 是否已连接
	 */
	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public void runTask() {
		Log.d(LOGTAG, "runTask()...");
		synchronized (taskList) {
			// The slot is cleared first, so with an empty queue the manager becomes idle and the
			// next addTask submits directly.
			running = false;
			futureTask = null;
			if (!taskList.isEmpty()) {
				// The oldest queued task is taken first.
				Runnable runnable = taskList.get(0);
				taskList.remove(0);
				running = true;
				futureTask = taskSubmitter.submit(runnable);
				if (futureTask == null) {
					taskTracker.decrease();
				}
			}
		}
		// Accounts for the task that just finished. Continuing the connect example, count goes
		// from 2 to 1 while XmppConnectTask is submitted.
		taskTracker.decrease();
		Log.d(LOGTAG, "runTask()...done");
	}
	/**
	 * 设置XMPP连接类型
	 *
	 * @param status
	 */
	public void saveXmppType(String status) {
		xmppTypeManager.saveXmppType(status);
	}

	/**
	 * @param connection
	 *            要设置的 connection
	 */
	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}


	/**
	 * 设置服务器地址
	 */
	public void setHost(String host,String port,String xmppResource) {
		// All three values must be non-empty or the defaults stay. A non-numeric port makes
		// parseInt throw NumberFormatException after HOST has already changed.
		if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(xmppResource)){
			this.HOST = host;
			this.port = Integer.parseInt(port);
			this.XMPP_RESOURCE_NAME = xmppResource;
		}
	}

	/**
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	// 启动消息重联 xmpp连接
	public void startReconnectionThread() {
		Log.i(LOGTAG, "重新连接");
		// The queue is cleared and count reset to 0. If a task still holds the slot, XmppStartTask
		// is queued and runTask submits it. If the manager is idle, addTask submits it and runTask
		// finds the queue empty. In both cases the task is submitted and count ends at 0.
		taskList.clear();
		taskTracker.count = taskList.size();
		addTask(new XmppStartTask(this));
		runTask();
	}
	
	public void terminatePersistentConnection() {
		Log.d(LOGTAG, "terminatePersistentConnection()...");
		// Goes through the same queue, so it runs after any task that is already running or
		// queued.
		addTask(new XmppTerminateTask(this));
	}
	
	public class TaskSubmitter {
		final XmppManager xmppManager;

		public TaskSubmitter(XmppManager xmppManager) {
			this.xmppManager = xmppManager;
		}

		@SuppressWarnings("rawtypes")
		public Future submit(Runnable task) {
			Future result = null;
			// Returns null rather than letting the executor reject the task after disconnect's
			// shutdown.
			if (!xmppManager.executorService.isTerminated() && !xmppManager.executorService.isShutdown()
					&& task != null) {
				result = xmppManager.executorService.submit(task);
			}
			return result;
		}
	}

	public class TaskTracker {
		final XmppManager xmppManager;
		public int count;

		public TaskTracker(XmppManager xmppManager) {
			this.xmppManager = xmppManager;
			this.count = 0;
		}

		public void increase() {
			// Locks the manager's tracker field, which is this same object.
			synchronized (xmppManager.taskTracker) {
				xmppManager.taskTracker.count++;
				Log.d(LOGTAG, "Incremented task count to " + count);
			}
		}

		public void decrease() {
			synchronized (xmppManager.taskTracker) {
				xmppManager.taskTracker.count--;
				Log.d(LOGTAG, "Decremented task count to " + count);
			}
		}
	}

}
