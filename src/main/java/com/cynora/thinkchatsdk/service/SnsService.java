/*
 * Android Service that starts the XMPP session. onStartCommand reads uid, password, host, port and
 * resourceName from the intent, builds an XmppManager with them and TCChatManager's login
 * listener, and submits an SnsServiceRunnable to its own single-thread executor. onCreate creates
 * the XmppTypeManager, so saveXmppType works only after onCreate; each status is broadcast under
 * ACTION_CONNECT_CHANGE and then persisted. onDestroy broadcasts ACTION_SERVICE_STOP, tears down
 * the phone listener, XMPP connection and executor when a uid was given, then ends the process.
 * The inner TaskSubmitter and TaskTracker gate submissions on the executor's state and count tasks
 * under a lock.
 */
package com.cynora.thinkchatsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.service.type.XmppTypeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 类 <code>SnsService</code> 推送服务 
 */
public class SnsService extends Service{
	private static final String LOGTAG = "SnsService";

    public static final String ACTION_SERVICE_STOP = "com.cynora.thinkchatsdk.sns.service.ACTION_SERVICE_STOP";
    public static final String EXTRAS_SERVICE_STOP = "EXTRAS_SERVICE_STOP";

    public static final String ACTION_REQUEST = "com.cynora.thinkchatsdk.sns.service.ACTION_REQUEST";
    public static final String EXTRAS_REQUEST = "EXTRAS_REQUEST";

    public static final String ACTION_RESULT = "com.cynora.thinkchatsdk.sns.service.ACTION_RESULT";
    public static final String EXTRAS_RESULT = "EXTRAS_RESULT";

    public static final String ACTION_CONNECT_CHANGE = "com.cynora.thinkchatsdk.sns.service.ACTION_CONNECT_CHANGE";
    public static final String EXTRAS_CHANGE = "extra_change";

    public static final int EXTRA_DES3 = 0x0b;
    public static final int EXTRA_SHARED = 0x0c;
    public static final int EXTRA_CONNECT_STATE = 0x0d;
    public static final int EXTRA_SUBMIT_CONNECT_STATE = 0x0e;
	
	
    private ExecutorService executorService;
    private TaskSubmitter taskSubmitter;
    private TaskTracker taskTracker;
    
	private LoginListenser loginListener;
	
    XmppManager xmppManager;
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
	private String uid = "";
	private String password = "";
	private XmppTypeManager xmppTypeManager;
	private boolean serviceRunning = false;

	/**
	 * 构造函数
	 *
	 */
	public SnsService() {
		// One worker thread, so tasks given to TaskSubmitter run one at a time in submission
		// order; the helpers are built here because they hold this service.
		executorService = Executors.newSingleThreadExecutor();
        taskSubmitter = new TaskSubmitter(this,this);
        taskTracker = new TaskTracker(this,this);
	}

	/**
	 * 注册网络变化监听并启动XMPP连接
	 */
	void start() {
		Log.d(LOGTAG, "start()...");
		registerConnectivityReceiver();
		xmppManager.connect();
	}

	private void registerConnectivityReceiver() {
		Log.d(LOGTAG, "registerConnectivityReceiver()...");
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

    public void connect() {
        Log.d(LOGTAG, "connect()...");
        // Once the executor is shut down, submit returns null and this ConnectRunnable is dropped
        // without running.
        taskSubmitter.submit(new ConnectRunnable(this));
    }

	/**
	 * 连接并登录: runs on the service's executor with the manager built in onStartCommand.
	 */
	void connectAndLogin() {
		// xmppManager is built in onStartCommand only when a uid is present, so it may still be
		// null here.
		if (xmppManager != null) {
			xmppManager.connect();
		}
	}
    
	
	/**
	 * 返回 executorService
	 *
	 * @return the executorService
	 */
	public ExecutorService getExecutorService() {
		return executorService;
	}

	/**
	 * 设置 taskSubmitter
	 *
	 * @param taskSubmitter the taskSubmitter to set
	 */
	public void setTaskSubmitter(TaskSubmitter taskSubmitter) {
		this.taskSubmitter = taskSubmitter;
	}

	/**
	 * 返回 taskSubmitter
	 *
	 * @return the taskSubmitter
	 */
	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	/**
	 * 返回 taskTracker
	 *
	 * @return the taskTracker
	 */
	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	/**
	 * 返回 xmppManager
	 *
	 * @return the xmppManager
	 */
	public XmppManager getXmppManager() {
		return xmppManager;
	}

	
	public XmppTypeManager getXmppTypeManager() {
		return xmppTypeManager;
	}

	/**
	 * 返回 serviceRunning
	 *
	 * @return the serviceRunning
	 */
	public boolean isServiceRunState() {
		return serviceRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		// Clients get no binder, so the service is driven through start intents and broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(LOGTAG, "onCreate()...");
		super.onCreate();
		serviceRunning = true;
		xmppTypeManager = new XmppTypeManager(getBaseContext());
		// Depends on xmppTypeManager from the line above, because saveXmppType writes through it.
		this.saveXmppType("xsstart");
	}

	@Override
	public void onDestroy() {
		serviceRunning = false;
		// Sent before the teardown, so receivers hear of the stop even if the steps below throw.
		sendBroadcast(new Intent(ACTION_SERVICE_STOP));
		try {
			Log.d(LOGTAG, "stop()...");
			// With an empty uid, onStartCommand never built xmppManager or fetched
			// telephonyManager, so teardown is skipped; any exception here is swallowed so the
			// rest of onDestroy still runs.
			if (!TextUtils.isEmpty(uid)) {
				Log.d(LOGTAG, "unregisterConnectivityReceiver()...");
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				xmppManager.disconnect();
				executorService.shutdown();
			}
		} catch (Exception e) {
		}
		Log.d(LOGTAG, "onDestroy()...");
		super.onDestroy();
		// The status is recorded after super.onDestroy, and then System.exit(0) ends the whole
		// process, including every other component running in it.
		this.saveXmppType("xsstop");
		System.gc();
		System.exit(0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String host = "";
		String port = "";
		String xmppResource = "";
		// With a null intent the fields keep their previous values, and uid starts as the empty
		// string. Missing extras come back as null, which TextUtils.isEmpty treats as empty.
		if(intent != null) {
			uid = intent.getStringExtra("uid");
			password = intent.getStringExtra("password");
			host = intent.getStringExtra("host");
			port = intent.getStringExtra("port");
			xmppResource = intent.getStringExtra("resourceName");
			loginListener = TCChatManager.getInstance().getLoginListenser();
		}
		if(!TextUtils.isEmpty(uid)) {
			try {
				// A non-numeric port makes setHost throw NumberFormatException. It is caught here
				// and the service asks itself to stop, but xmppManager has already been assigned
				// by then.
				xmppManager = new XmppManager(this,uid,password,loginListener);
				xmppManager.setHost(host,port,xmppResource);
			} catch (Exception e) {
				Log.d(LOGTAG, "应用出现错误!", e);
				stopService(new Intent(getBaseContext(), SnsService.class));
			}
			// Fetched here because onDestroy's teardown runs only when a uid was given, which is
			// the same condition as this block.
			telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// Runs on the single-thread executor, behind any earlier submissions.
			taskSubmitter.submit(new SnsServiceRunnable(this));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 保存服务重连类型
	 * @param status
	 */
	public void saveXmppType(String status) {
		// The broadcast is sent first and the status is persisted afterwards; xmppTypeManager is
		// null until onCreate has run.
		Intent mIntent = new Intent(ACTION_CONNECT_CHANGE);
		mIntent.putExtra(EXTRAS_CHANGE,status);
		sendBroadcast(mIntent);
		xmppTypeManager.saveXmppType(status);
	}

	public class TaskSubmitter {
		final SnsService service;
		final SnsService snsService;

		public TaskSubmitter(SnsService service, SnsService snsSerive) {
			this.service = service;
			this.snsService = snsSerive;
		}

		@SuppressWarnings("rawtypes")
		public Future submit(Runnable task) {
			Future result = null;
			// Returns null instead of throwing when the executor is shut down or terminated, or
			// when task is null, so callers must handle a null Future.
			if (!snsService.getExecutorService().isTerminated() && !snsService.getExecutorService().isShutdown()
					&& task != null) {
				result = snsService.getExecutorService().submit(task);
			}
			return result;
		}
	}

	public class TaskTracker {
		final SnsService service;
		final SnsService snsService;
		public int count;

		public TaskTracker(SnsService service, SnsService snsSerive) {
			this.service = service;
			this.snsService = snsSerive;
			this.count = 0;
		}

		public void increase() {
			// Locks on the tracker that the service returns, which is this same instance created
			// in the SnsService constructor, so concurrent increase and decrease calls don't lose
			// updates.
			synchronized (snsService.getTaskTracker()) {
				snsService.getTaskTracker().count++;
				Log.d(LOGTAG, "Incremented task count to " + count);
			}
		}

		public void decrease() {
			synchronized (snsService.getTaskTracker()) {
				snsService.getTaskTracker().count--;
				Log.d(LOGTAG, "Decremented task count to " + count);
			}
		}
	}
	
}
