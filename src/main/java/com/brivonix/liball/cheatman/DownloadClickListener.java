/*
 * Handles the download button by closing the dialog and the activity, then opening a download
 * address through an ACTION_VIEW intent. The address is built from a fixed base and the
 * application's base parameters.
 */
package com.brivonix.liball.cheatman;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;

/**
 * 监听下载按钮
 *
 *
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
  final Act activity;

  DownloadClickListener(final Act mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    activity.finish();

    // The application context is cast to SoftApplication, so this throws ClassCastException if the
    // app runs under any other application class.
    String url = CommonUtils.buildUrl("http://downloads.example/app/down.json?downid=bm",
        ((SoftApplication) activity.getApplicationContext()).getBaseParams());
    Intent i = new Intent();
    i.setAction(Intent.ACTION_VIEW);
    i.setData(Uri.parse(url));
    activity.startActivity(i);
  }
}
