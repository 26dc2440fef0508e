package pj.ishuaji.cheat.flash.core;

public enum FlashRequestType {
	/** 本地刷机 */
	FLASH_LOCAL,
	/** 本地刷机 高级 */
	FLASH_LOCAL_EXPERT,
	/** 在线刷机 */
	FLASH_ONLINE,
	/** 在线刷机 高级 */
	FLASH_ONLINE_EXPERT,
	/** 备份 */
	BACKUP,
	/** 备份 高级 */
	BACKUP_EXPERT,
	/** 还原 */
	RESTORE,
	/** 还原 高级 */
	RESTORE_EXPERT,
	/** root */
	ROOT,
	/** 未知类型 */
	UNKNOWN,
}
