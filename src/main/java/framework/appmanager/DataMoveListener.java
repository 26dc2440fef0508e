package framework.appmanager;

/**
 * Progress callbacks for moveAllToData. Each run ends with exactly one onFinished or one onError.
 */
public interface DataMoveListener {
    /**
     * 空实现
     */
    DataMoveListener NOOP = new NoOpDataMoveListener();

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
    void onError(DataMoveError dataMoveError);
}
