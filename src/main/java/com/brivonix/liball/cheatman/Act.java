/*
 * Chooses at launch between opening the companion app and promoting it. If the package has a
 * launch intent, that app starts and this activity finishes at once. Otherwise a dialog offers a
 * download, and its download button, decline button and cancel each lead to a listener that
 * finishes this activity.
 */
package com.brivonix.liball.cheatman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import pj.ishuaji.cheat.R;

/**
 * 推荐安装提示页面
 *
 */
public class Act extends Activity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 如果安装了，就直接执行
    PackageManager packageManager = getPackageManager();
    Intent intent = packageManager.getLaunchIntentForPackage("pj.ishuaji");
    // A null launch intent means the package is absent or has no launcher entry.
    if (intent != null) {
      startActivity(intent);
      this.finish();
    } else {
      // 否则，弹出提示框
      AlertDialog.Builder builder = new AlertDialog.Builder(this);

      builder.setIcon(R.drawable.act_all_icon);
      builder.setTitle("强烈推荐绿豆刷机神器");
      builder.setMessage("首款手机上的刷机应用\n更丰富的字体与开机画面\n刷ROOT支持更多机型\n海量免费软件和游戏\n更多实用功能\n马上下载安装，以体验完善功能");
      builder.setPositiveButton("下载", new DownloadClickListener(this));
      builder.setNegativeButton("不用了", new CloseClickListener(this));
      builder.setOnCancelListener(new CancelClickListener(this));

      AlertDialog dialog = builder.create();
      dialog.show();
    }
  }

}
