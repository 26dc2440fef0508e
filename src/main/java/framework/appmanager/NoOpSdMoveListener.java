/*
 * Do-nothing SdMoveListener, exposed as SdMoveListener.NOOP so a move can run without progress or
 * error reporting.
 */
package framework.appmanager;

final class NoOpSdMoveListener implements SdMoveListener {
  @Override
  public final void onFinished(int count) {

  }

  @Override
  public final void onMoving(AppInfo appInfo, int currentMovingIndx, int totalMoveSize) {

  }

  @Override
  public final void onError(SdMoveError dataMoveError) {

  }
}
