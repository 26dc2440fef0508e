/*
 * Reads each output line of the scanner command for ScanmemEngine and posts matching events to the
 * engine's handler. Which patterns are checked depends on engine.state, which the engine sets
 * before each command.
 */
package com.brivonix.liball.cheatman.scan;

import android.os.Message;

public final class EngineOutputHandler extends com.a.a.a {
  final ScanmemEngine engine;

  public EngineOutputHandler(ScanmemEngine scanmemEngine, String command) {
    super(0, command);
    this.engine = scanmemEngine;
  }

  /**
   * 获取输出的回调函数
   *
   * @param line      输出中的一行
   */
  @Override
  public final void a(final int id, final String line) {
    // 记录当前的信息
    engine.outputLines.add(line);
    // A what-0 message is prepared for every line but only sent in state 0.
    Message msg;
    msg = new Message();
    msg.what = 0;

    // In state -1, set by detach, lines are only recorded and otherwise ignored.
    switch (engine.state) {
      case 0:
        if (line.contains("maps file located")) {
          // 连接成功
          engine.attached = true;
          msg.obj = true;
          engine.handler.sendMessage(msg);
        } else if (line.contains("failed to open")) {
          // 连接失败
          engine.attached = false;
          msg.obj = false;
          engine.handler.sendMessage(msg);
        }
        break;
      case 1:
        // A result prompt is the count followed by ">", e.g. "12> " gives 12; non-numeric text
        // before the last ">" makes parseInt throw.
        if (line.contains(">")) {
          // 搜索结果
          int count = Integer.parseInt(line.substring(0, line.lastIndexOf(">")));
          // 提示搜索到的个数
          msg = new Message();
          msg.what = 1;
          msg.arg1 = count;
          engine.handler.sendMessage(msg);
          break;
        }

        if (line.contains("info: ") && line.contains("searching")) {
          // Progress is taken from index 5 up to "searching", e.g. "info: 01/05 searching" gives "
          // 01/05 " with its spaces kept.
          String progress = line.substring(5, line.indexOf("searching"));
          msg = new Message();
          msg.what = 3;
          msg.obj = progress;
          engine.handler.sendMessage(msg);
        }
        // 没有 break，继续执行 case 2 的检查
      case 2:
        // 修改完成后，返回到相应的提示
        if (line.contains("info: setting")) {
          // Reached in state 2 and also from state 1 by fallthrough, so a setting line during a
          // search also reports set-done.
          msg = new Message();
          msg.what = 2;
          engine.handler.sendMessage(msg);
          break;
        }
        break;
      default:
        break;
    }
  }
}
