package framework.download;

import java.util.List;

import framework.download2.DownloadObserver;

/**
 * Store of download tasks keyed by an id together with a DownloadType. Observers register either
 * as beans or as DownloadObserver instances.
 */
public interface TaskStore {

  List listAll();

  void updateState(long id, DownloadType type);

  void updateStateWithMessage(long id, DownloadType type, String message);

  void updateStateWithFlag(long id, DownloadType type, boolean flag);

  void addTask(DownloadBean bid);

  void addObserver(DownloadObserver d);

  List listActive();

  void remove(long id, DownloadType type);

  void removeObserver(DownloadObserver d);

  void clear();

  boolean exists(long id, DownloadType type);

  DownloadBean find(long id, DownloadType type);

}
