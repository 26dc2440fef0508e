package pj.ishuaji.cheat.flash.core;

import android.content.Context;

import framework.download2.StatsCallback;

import java.util.HashMap;

public interface FlashRequester {

	public void sendRequest(Context context, FlashRequestType requestType, HashMap<String, Object> params,
			StatsCallback callback);
	
}
