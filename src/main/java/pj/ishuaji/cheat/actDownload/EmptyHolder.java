/*
 * Declares an empty final class with no fields or methods.
 */
package pj.ishuaji.cheat.actDownload;

public final class EmptyHolder {
}
