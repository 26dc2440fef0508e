package pj.ishuaji.cheat.search.apk;

/**
 * Represents search result app type.
 */
enum AppType {
	
	/**
	 * Any server type other than 2 parses as Soft. Game selects GAME_URL when a download task is
	 * built.
	 */
	Soft,
	
	Game;
}
