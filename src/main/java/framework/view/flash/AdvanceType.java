package framework.view.flash;

/**
 * 高级功能选项
 */
public enum AdvanceType {
	/**
	 * The confirm dialog's switch matches these constants to choose its hint text.
	 */
	Flash, // 刷机
	BACKUP, //备份
	RESTORE, // 恢复
	FACTORYRESET // 恢复出厂设置
}
