package framework.download;

import java.util.List;

import framework.download2.DownloadObserver;

/**
 * Store of download tasks keyed by an id together with a DownloadType. Observers register as
 * DownloadObserver instances.
 */
public interface TaskStore {

  List listAll();

  void pause(long id, DownloadType type);

  void start(long id, DownloadType type, String extra);

  void delete(long id, DownloadType type, boolean deleteFile);

  void addTask(DownloadBean task);

  void addObserver(DownloadObserver observer);

  List listCompleted();

  void start(long id, DownloadType type);

  void removeObserver(DownloadObserver observer);

  void pauseAll();

  boolean isRunning(long id, DownloadType type);

  DownloadBean find(long id, DownloadType type);

}
