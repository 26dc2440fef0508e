package pj.ishuaji.cheat.flash.core;

import android.content.Context;

import framework.progress.ProgressListener;

public interface FlashDownloader {

	public boolean fetchToFile(Context context, String dstPath);

	public boolean fetchWithCallback(Context context, String dstPath, ProgressListener listener);

}
