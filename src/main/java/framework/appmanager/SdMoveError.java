package framework.appmanager;

/**
 * Unsupport is raised when a reinstalled app is not found under /mnt/asec.
 */
public enum SdMoveError {
    NoStorage,//磁盘空间可用不足
    NoSDCard,//未安装sd卡
    Unroot,//设备未Root
    Unsupport,// 设备系统不支持迁移
    Unknown//未知异常
}
