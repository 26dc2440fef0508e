/*
 * Callback that a reboot task calls on its worker thread once its steps and waits are done.
 */
package framework.view.flash;

interface RebootCallback {

	/**
	 * 重启命令执行完毕后回调
	 */
	void onComplete();

}
