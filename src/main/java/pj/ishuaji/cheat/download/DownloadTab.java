package pj.ishuaji.cheat.download;

/**
 * 打开市场时要显示的页：2 软件，3 游戏，4 ROM
 */
public final class DownloadTab {
	public static int selected;
}
