package pj.ishuaji.cheat;

/**
 * 空标记类
 *
 */
public final class EmptyMarker {
}
