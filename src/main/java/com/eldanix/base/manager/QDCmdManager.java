package com.eldanix.base.manager;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QIEventListener;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.model.QDCheckData;
import com.eldanix.base.util.QDLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Tracks sent requests by command order, hands incoming responses to the registered processes, and
 * reports requests that get no answer within 20 seconds.
 */
public class QDCmdManager extends QDBaseManager implements QIEventListener, QICmdProcess, QDLoginManager.LastCmdTimeGetter {
	public final static String TAG = "QDCmdManager";
	private Map<Integer, QDCheckData> requestMap = new ConcurrentHashMap<>();// 请求缓存，用于对应发送命令
	private List<QICmdProcess> processes = new CopyOnWriteArrayList<>();// 命令来源去处
	private ScheduledExecutorService checkThread;
	private long lastCmdTime;// 记录最后一次收到消息的时间

	public QDCmdManager(QIServiceListener serviceListener) {
		super(serviceListener, null);
		checkThread = Executors.newScheduledThreadPool(1);

		// The timeout check runs on its own single thread, first immediately and then once per
		// second.
		checkThread.scheduleAtFixedRate(checkRunnable, 0, 1, TimeUnit.SECONDS);
	}

	public void reset() {
		requestMap.clear();
	}

	public void exit() {
		reset();
		checkThread.shutdownNow();
		checkThread = null;
	}

	/**
	 * 添加一个消息通道， 用于处理响应消息分发处理 .
	 * 
	 * @param process
	 */
	public void addResponse(QICmdProcess process) {
		// The same process is not added twice. Processes are asked in the order they were added.
		if (!processes.contains(process)) {
			processes.add(process);
		}
	}

	/**
	 * 添加一个发出的请求。 通过命令排序编号记录
	 * 
	 * @param request
	 */
	public void addRequest(QDRequest request) {
		// The timestamp set here is the start of the 20 second timeout. A request with the same
		// command order replaces the earlier entry. A queued request counts as sending, so the
		// check keeps it until it is written and answered or times out.
		request.setTime(System.currentTimeMillis());
		request.setStatus(QDRequest.CMD_SENDING);
		requestMap.put(request.getCmdOrder(), request);
	}

	/**
	 * 删除一个发出的请求。 根据命令请求的排序编号
	 * 
	 * @param request 命令请求的排序编号
	 */
	public void removeRequest(int request) {
		requestMap.remove(request);
	}

	@Override
	public void onCmdSendFailed(QDRequest cmd) {
		if (cmd == null) {
			return;
		}
		QDRequest request = (QDRequest) requestMap.get(cmd.getCmdOrder());
		if (request != null) {
			request.setStatus(QDRequest.CMD_SENDFAILED);
		}
	}

	@Override
	public void onCmdSendOK(QDRequest cmd) {
		if (cmd == null) {
			return;
		}
		QDRequest request = (QDRequest) requestMap.get(cmd.getCmdOrder());
		if (request != null) {
			request.setStatus(QDRequest.CMD_SENDOK);
		}

	}

	@Override
	public boolean process(QDBaseCommand m) {
		// Outgoing requests are not dispatched here. Only responses update lastCmdTime.
		if (m == null || m instanceof QDRequest) {
			return false;
		}
		lastCmdTime = System.currentTimeMillis();
		QDResponse msg = (QDResponse) m;
		QDRequest request = (QDRequest) requestMap.get(msg.getCmdOrder());
		if (request != null) {
			request.setStatus(QDRequest.CMD_RESPOSED);
		}

		// Dispatch stops at the first process that returns true. An exception from one process is
		// logged and the next one is tried.
		for (QICmdProcess process : processes) {
			try {
				if (process.process(msg)) {
					return true;
				}
			} catch (Exception e) {
				QDLog.e(TAG, "" + msg.toString(), e);
			}
		}

		return true;
	}

	private DataOutTimeListener outTime = new DataOutTimeListener() {
		@Override
		public void onOutTime(QDCheckData request) {
			if (!(request instanceof QDRequest)) {
				return;
			}
			QDRequest qdRequest = (QDRequest) request;
			// As in process(), an exception from one process is logged and the next one is tried, so
			// it does not end the periodic check.
			for (QICmdProcess process : processes) {
				try {
					if (process.process(qdRequest)) {
						// 如果超时消息已处理，就不通知其余通道了
						return;
					}
				} catch (Exception e) {
					QDLog.e(TAG, "" + qdRequest.toString(), e);
				}
			}
		}
	};

	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			if (requestMap.size() == 0) {
				return;
			}
			// Loops over a copy because entries are removed from requestMap inside the loop.
			Map<Integer, QDCheckData> tmpMap = new HashMap<>();
			tmpMap.putAll(requestMap);
			for (QDCheckData value : tmpMap.values()) {
				long curTime = System.currentTimeMillis();
				if (!(value instanceof QDRequest)) {
					return;
				}
				QDRequest request = (QDRequest) value;
				// 已收到回包或未初始化的请求直接移除，不做超时判断
				if (request.getStatus() == QDRequest.CMD_RESPOSED || request.getStatus() == QDRequest.CMD_DEFAULT) {
					requestMap.remove(request.getCmdOrder());
					continue;
				}
				// A request that failed to send, or is still pending after 20000 ms, is reported
				// once through outTime and then removed.
				if (request.getStatus() == QDRequest.CMD_SENDFAILED || (curTime - value.getTime()) >= 20 * 1000) {// 发送失败或超时;
					outTime.onOutTime(value);
					requestMap.remove(request.getCmdOrder());// 超时删除超时的请求
				}
			}
		}
	};

	// 请求超时回调
	public interface DataOutTimeListener {
		void onOutTime(QDCheckData data);
	}

	@Override
	public long getLastCmdTime() {
		return lastCmdTime;
	}
}
