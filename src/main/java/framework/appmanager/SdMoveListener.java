package framework.appmanager;

/**
 * Same contract as DataMoveListener for moveAllToSdCard. onError may follow some successful moves.
 */
public interface SdMoveListener {

  SdMoveListener NOOP = new NoOpSdMoveListener();

  /**
   * 迁移完成
   *
   * @param count 迁移的总数
   */
  void onFinished(int count);

  /**
   * 正在迁移
   *
   * @param appInfo           迁移的应用信息
   * @param currentMovingIndx 当前下标
   * @param totalMoveSize     共计迁移多少
   */
  void onMoving(AppInfo appInfo, int currentMovingIndx, int totalMoveSize);

  /**
   * 迁移异常
   */
  void onError(SdMoveError dataMoveError);

}
