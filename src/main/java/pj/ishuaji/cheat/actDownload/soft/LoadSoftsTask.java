/*
 * Runs on a worker thread started by DownloadedSoftController.loadSofts: it reports loading, waits
 * 300 ms, reads the completed downloads and filters them, then reports either the remaining list
 * or an error.
 */
package pj.ishuaji.cheat.actDownload.soft;

import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

final class LoadSoftsTask implements Runnable{

    final DownloadedSoftController controller;

    LoadSoftsTask(final DownloadedSoftController controller){
        this.controller = controller;
    }

	@Override
	public final void run() {
		controller.callback.showLoading();// 加载中

		TaskStore downloadManager = controller.app.getDownloadManager();
		// sleep 300 毫秒
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {}

		List downloadsList = downloadManager.listCompleted();
		String logMsg = "当前下载完成的队列大小为 -> " + downloadsList.size();
		// 复制一份列表后再处理
		List newList = new LinkedList(downloadsList);
		// Soft entries whose file exists are kept and every other entry is dropped. An entry whose
		// file is missing has its state updated first.
		for (int i = 0; i < newList.size(); i++){
			DownloadBean current = (DownloadBean) newList.get(i);
			// 文件存在的软件条目直接保留
			boolean isSoft = current.type == DownloadType.Soft;
			if (isSoft && new File(current.savePath).exists()){
				continue;
			}
			File file = new File(current.savePath);
			if (! file.exists()) {
				// 文件已不存在，更新其下载状态
				logMsg = "待删除文件路径 -> " + current.savePath;
				// The manager is told about the missing file, while the row is removed only from
				// the local LinkedList copy, never from the manager's own list.
				downloadManager.delete(current.id, current.type, false);
				// Stepping i back after a removal keeps the next element from being skipped: with
				// [A missing, B], removing A at index 0 shifts B to index 0, and i-- followed by
				// i++ checks it.
				newList.remove(i);
				i--;
			} else {
				boolean isRemove = current.type != DownloadType.Soft;
				if (isRemove){
					newList.remove(i);
					i--;
				}
			}
		}
		if (newList.size() > 0){
			controller.callback.showList(newList);
		} else {
			controller.callback.showError();
		}
	}
}
