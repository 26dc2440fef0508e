/*
 * Holds an empty static hook, log, that does nothing when called.
 */
package framework.appmanager;

/**
 * 安装过程的记录点
 */
final class InstallLog {
    static void log() {
    }
}
