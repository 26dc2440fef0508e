/*
 * Targets for a reboot command; appendReboot gives only RECOVERY and BOOTLOADER their own
 * argument.
 */
package framework.flash;

public enum RebootMode {
	NORMAL, RECOVERY, BOOTLOADER, BOOTANIM, FONT, RINGTONE, DELETE, RESTORE
}
