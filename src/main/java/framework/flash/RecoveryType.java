package framework.flash;

/**
 * recovery 的版本
 */
public enum RecoveryType {
	TWO, THREE, UNKNOWN
}
