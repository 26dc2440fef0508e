/*
 * Receives the states of a game-list load and is called from the loading thread.
 */
package pj.ishuaji.cheat.actDownload.game;

import java.util.List;

interface GameListListener {
	void showLoading();
	void showList(List games);
	void showError();
}
