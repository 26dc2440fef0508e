package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

/**
 *
 * 受调者接口<br />
 * 服务器返回可更新列表后进行回调
 *
 */
interface UpdateResultCallback {
	/**
	 * 接口的回调方法
	 * @param result 服务器回传的Json数据的String
	 */
	void onResult(String result);
}
