/*
 * Turns engine messages into service state and broadcasts. Message 0 reports attach success or
 * failure, 1 carries the match count in arg1, 2 confirms a set and 3 carries progress text in obj.
 */
package com.brivonix.liball.cheatman;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import pj.ishuaji.cheat.R;

/**
 * 监听 GameService 的状态，并且通过广播通知主进程
 *
 *
 */
final class StatusHandler extends Handler {
    final GameService service;

    StatusHandler(GameService gameService) {
        service = gameService;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // obj must be a Boolean because it is cast and unboxed; true gives status 2, false
            // gives status 1.
            case 0:
                // msg.obj 表示是否正常连接
                if ((Boolean) msg.obj) {
                    service.status = 2;
                } else {
                    service.status = 1;
                }
                service.broadcastStatus("com.brivonix.liball.cheatman.ACTION_STATUS", "status", service.status);
                break;
            case 1:
                // The changed icon marks results on the floating button; a new search or a reset
                // restores the normal icon.
                service.floatingButton.setBackgroundResource(R.drawable.cheat_icon_ok);
                service.searchCount = msg.arg1;
                // 搜索到目标内存
                service.status = 5;
                service.broadcastStatus("com.brivonix.liball.cheatman.ACTION_STATUS", "status", service.status);
                // The count follows the status as its own broadcast, e.g. arg1 of 12 gives status
                // 5, then count 12.
                service.broadcastStatus("com.brivonix.liball.cheatman.ACTION_SEARCH", "count", msg.arg1);
                break;
            case 2:
                // 设置后操作
                service.status = 6;
                service.broadcastStatus("com.brivonix.liball.cheatman.ACTION_STATUS", "status", service.status);
                break;
            case 3:
                // 正在传来的进度
                service.status = 3;
                // Progress goes out as a separate broadcast with the text as a string extra;
                // status 3 is stored but not rebroadcast.
                Intent it = new Intent("com.brivonix.liball.cheatman.ACTION_PROGRESS");
                it.putExtra("progress", msg.obj.toString());
                service.sendBroadcast(it);
                break;
            default:
                break;
        }
    }
}
