package framework.appmanager;

/**
 * moveAllToData reports NoStorage also when external storage is not mounted.
 */
public enum DataMoveError {
  NoStorage,//磁盘空间可用不足
  NoSDCard,//未安装sd卡
  Unroot,//设备未Root
  Unknown//未知异常
}
