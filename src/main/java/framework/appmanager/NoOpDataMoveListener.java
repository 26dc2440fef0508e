/*
 * Listener whose three callbacks do nothing; DataMoveListener.NOOP holds an instance for callers
 * that need no progress reports.
 */
package framework.appmanager;

final class NoOpDataMoveListener implements DataMoveListener {
  @Override
  public final void onFinished(int count) {

  }

  @Override
  public final void onMoving(AppInfo appInfo, int currentMovingIndx, int totalMoveSize) {

  }

  @Override
  public final void onError(DataMoveError dataMoveError) {

  }
}
