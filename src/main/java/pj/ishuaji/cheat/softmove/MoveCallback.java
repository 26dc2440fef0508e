/*
 * Single action that the confirm dialog runs when the user accepts a move.
 */
package pj.ishuaji.cheat.softmove;

interface MoveCallback {
	void execute();
}
