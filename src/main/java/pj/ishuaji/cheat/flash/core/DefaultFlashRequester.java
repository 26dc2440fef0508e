package pj.ishuaji.cheat.flash.core;

import android.content.Context;

import framework.download2.StatsCallback;

import java.util.HashMap;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.net.SocketClient;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

public final class DefaultFlashRequester implements FlashRequester {
	
	private static FlashRequester instance = null;
	
	public static FlashRequester getInstance() {
		if (instance == null) {
			instance = new DefaultFlashRequester();
		}
		return instance;
	}

	private static void sendBackupRequest(Context context, boolean advanceMode, HashMap<String, Object> params, StatsCallback callback) {
		if (advanceMode) {
			params.put("flag", 1);
			params.put("type", 1);
			params.put("succ", 1);
			params.put("imei", CommonUtils.getDeviceId(context));
			params.put("succ_systemversion", params.get("androidVersion"));
			String url = CommonUtils.encodeParams(params);
			PJSocketRequest request = new PJSocketRequest(20007, url, callback);
			SocketClient.getInstance().send(request);
		} else {
			params.put("flag", 2);
			String url = CommonUtils.encodeParams(params);
			PJSocketRequest request = new PJSocketRequest(20003, url, callback);
			SocketClient.getInstance().send(request);
		}
	}
	
	private static void sendFlashRequest(Context context, boolean local, boolean advanceMode, HashMap<String, Object> params, StatsCallback callback) {
		if (advanceMode) {
			params.put("flag", 1);
			params.put("type", 3);
			if (local) {
				params.put("rom_type", 1);
			} else {
				params.put("rom_type", 2);
			}
			params.put("succ_systemversion", params.get("androidVersion"));
			params.put("succ", 1);
			params.put("imei", CommonUtils.getDeviceId(context));
			String url = CommonUtils.encodeParams(params);
			String message = "请求url -> " + url;
			PJSocketRequest request = new PJSocketRequest(20007, url, callback);
			SocketClient.getInstance().send(request);
		} else {
			params.put("flag", 2);
			if (local) {
				params.put("type", 1);
			} else {
				params.put("type", 2);
			}
			String url = CommonUtils.encodeParams(params);
			String message = "请求url -> " + url;
			PJSocketRequest request = new PJSocketRequest(20006, url, callback);
			SocketClient.getInstance().send(request);
		}
	}
	
	private static void sendRestoreRequest(Context context, boolean advanceMode, HashMap<String, Object> params, StatsCallback callback) {
		if (advanceMode) {
			params.put("flag", 1);
			params.put("succ_systemversion", params.get("androidVersion").toString());
			params.put("succ", 1);
			params.put("type", 2);
			params.put("imei", CommonUtils.getDeviceId(context));
			String url = CommonUtils.encodeParams(params);
			PJSocketRequest request = new PJSocketRequest(20007, url, callback);
			SocketClient.getInstance().send(request);
		} else {
			params.put("flag", 2);
			String url = CommonUtils.encodeParams(params);
			PJSocketRequest request = new PJSocketRequest(20010, url, callback);
			SocketClient.getInstance().send(request);
		}
	}

	@Override
	public final void sendRequest(Context context, FlashRequestType requestType, HashMap<String, Object> params,
			StatsCallback callback) {
		if (params == null) {
			params = ((SoftApplication) context.getApplicationContext()).getStatParams();
		}
		if (callback == null) {
			callback = StatsCallback.DEFAULT;
		}
		switch (requestType) {
		case BACKUP:
			sendBackupRequest(context, false, params,
					callback);
			break;
		case BACKUP_EXPERT:
			sendBackupRequest(context, true, params, callback);
			break;
		case FLASH_LOCAL:
			sendFlashRequest(context, true, false, params,
					callback);
			break;
		case FLASH_LOCAL_EXPERT:
			sendFlashRequest(context, true, true, params, callback);
			break;
		case FLASH_ONLINE:
			sendFlashRequest(context, false, false, params, callback);
			break;
		case FLASH_ONLINE_EXPERT:
			sendFlashRequest(context, false, true, params, callback);
			break;
		case RESTORE:
			sendRestoreRequest(context, false, params,
					callback);
			break;
		case RESTORE_EXPERT:
			sendRestoreRequest(context, true, params,
					callback);
			break;
		case ROOT: {
			params.put("flag", 2);
			String url = CommonUtils.encodeParams(params);
			PJSocketRequest request = new PJSocketRequest(20012, url, callback);
			String message = "请求url -> " + url;
			SocketClient.getInstance().send(request);
			break;
		}
		default:
			break;
		}
	}
	
}
