package pj.ishuaji.cheat.base;

/**
 * tab按钮
 * 
 */
public enum BottomTab {
	/** 刷机 */
	ActFlash,
	/** 工具 */
	ActTools,
	/** 下载 */
	ActDownload,
	/** 管理 */
	ActManage
}
