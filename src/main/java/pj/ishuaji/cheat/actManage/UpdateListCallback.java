package pj.ishuaji.cheat.actManage;

/**
 * 更新列表回调：服务器返回可更新列表时调用
 */
interface UpdateListCallback {

    /**
     * 获取更新列表后的处理函数
     * 
     * @param json 返回的json
     */
    void onUpdateListReceived(String json);
}
