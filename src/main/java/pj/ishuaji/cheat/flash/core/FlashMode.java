package pj.ishuaji.cheat.flash.core;

public enum FlashMode {
	/** 在线刷机 初级 */
	FLASH_ONLINE, // 0
	/** 在线刷机 高级 */
	FLASH_ONLINE_EXPERT, // 1
	/** 本地刷机 初级 */
	FLASH_LOCAL, // 2
	/** 本地刷机 高级 */
	FLASH_LOCAL_EXPERT, // 3
	/** 备份 初级 */
	BACKUP, // 4
	/** 备份 高级 */
	BACKUP_EXPERT, // 5
	/** 还原 初级 */
	RESTORE, // 6
	/** 还原 高级 */
	RESOTRE_EXPERT, // 7
	/** 恢复出厂设置 初级 */
	FACTORY_RESET, // 8
	/** 恢复出厂设置 高级 */
	FACTORY_RESET_EXPERT, // 9
	/** 刷机介绍 */
	INTRODUCTION, // 10
	/** 未知类型 */
	UNKNOWN, // 11
}
