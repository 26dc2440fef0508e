package framework.download;

import java.util.List;

import framework.download2.DownloadListener2;

/**
 * Store of download tasks keyed by an id together with a DownloadType. Observers register either
 * as beans or as DownloadListener2 instances.
 */
public interface TaskStore {

  List listAll();

  void updateState(long id, DownloadType type);

  void updateStateWithMessage(long id, DownloadType type, String message);

  void updateStateWithFlag(long id, DownloadType type, boolean flag);

  void addTask(DownloadBean bid);

  void addObserver(DownloadListener2 d);

  List listActive();

  void remove(long id, DownloadType type);

  void removeObserver(DownloadListener2 d);

  void clear();

  boolean exists(long id, DownloadType type);

  DownloadBean find(long id, DownloadType type);

}
