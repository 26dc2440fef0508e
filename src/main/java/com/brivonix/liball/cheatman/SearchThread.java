/*
 * Runs one engine search off the thread that received the command, so onStartCommand returns at
 * once; results come back through the engine's handler.
 */
package com.brivonix.liball.cheatman;

/**
 * 利用线程来查找
 *
 *
 */
final class SearchThread extends Thread {
  final GameService service;
  final String value;

  SearchThread(GameService gameService, String searchValue) {
    service = gameService;
    value = searchValue;
  }

  @Override
  public final void run() {
    service.engine.searchValue(value);
  }
}
