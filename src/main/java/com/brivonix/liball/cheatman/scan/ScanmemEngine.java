/*
 * Drives the external scanner behind the ScanEngine methods: each operation sets state, then
 * submits one command whose output EngineOutputHandler reads. installBinary copies the binary from
 * assets once, and attach checks the pid before starting it on that process. Search, reset and set
 * each send one command line, and results travel back as handler messages.
 */
package com.brivonix.liball.cheatman.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.a.a.i;
import com.a.a.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public final class ScanmemEngine extends ScanEngine {
  /**
   * Holds only the current command's output, since runCommand clears it first.
   */
  ArrayList outputLines = new ArrayList();

  // 状态
  int state = 0;
  // state 状态的信息
  /*
    -1：已经 detach
    0：初始化，且值后续可以指定新的进程
    1：已经进行 searchValue 的操作
    2：已经进行 set 操作
   */

  // 是否已经绑定
  boolean attached = false;

  public ScanmemEngine(Context context, Handler handler) {
    super(context, handler);
  }

  /**
   * Submission failures are only printed, so callers receive no handler message for them.
   */
  private void runCommand(String command) {
    // 清空输出内容
    this.outputLines.clear();
    // 新建输出的句柄
    EngineOutputHandler engineOutputHandler = new EngineOutputHandler(this, command);
    // 运行
    try {
      i.d().a(engineOutputHandler);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 安装相关的执行文件
   */
  @Override
  public final void installBinary() {
    // An existing file is kept as is and never replaced from assets.
    if (new File("/data/local/tmp/pj_scanmem").exists()) {
      return;
    }
    try {
      InputStream is = this.context.getAssets().open("pj_scanmem");

      // 先设置目录权限
      com.a.a.b command = new com.a.a.b("chmod 777 /data/local/tmp/");
      i.d().a(command).b();

      FileOutputStream fos = new FileOutputStream("/data/local/tmp/pj_scanmem");
      int buffer_size = 1024;
      byte[] buffer = new byte[buffer_size];

      int len;
      // Copies in 1024-byte blocks until read returns -1.
      while ((len = is.read(buffer)) != -1) {
        fos.write(buffer, 0, len);
      }

      fos.close();
      // 只有所有者可写, 目录恢复为不可写
      command = new com.a.a.b("chmod 755 /data/local/tmp/pj_scanmem", "chmod 771 /data/local/tmp/");
      i.d().a(command).b();
    } catch (Exception ex) { ex.printStackTrace(); }
  }

  @Override
  public final void attach(String pid) {
    this.state = 0;
    // Only all-digit pids pass, e.g. "1234"; null, "" or "12a" report a failed attach (message 0
    // with false) without running anything.
    if (pid == null || !pid.matches("\\d+")) {
      // 进程ID无效，连接失败
      Message msg = new Message();
      msg.what = 0;
      msg.obj = false;
      this.handler.sendMessage(msg);
      return;
    }
    String command = "/data/local/tmp/pj_scanmem " + "--pid " + pid;
    this.runCommand(command);
  }

  @Override
  public final void detach() {
    // State -1 makes EngineOutputHandler ignore any further output.
    this.state = -1;

    try {
      i.d();
      j.e();
    } catch (IOException ex) { ex.printStackTrace(); } catch (TimeoutException ex) { ex.printStackTrace(); }
  }

  @Override
  public final void searchValue(String keyword) {
    // 搜索操作
    this.state = 1;
    // The keyword itself is sent as the command line.
    this.runCommand(keyword);
  }

  // 重置已经匹配的结果
  @Override
  public final void reset() {
    // 返回重置的操作
    this.state = 0;
    this.runCommand("reset");
  }

  // 设置值
  @Override
  public final void setValue(String value) {
    this.state = 2;
    // A value of "999" sends "set 999".
    this.runCommand("set " + value);
  }

  @Override
  public final boolean isAttached() {
    return this.attached;
  }

}
