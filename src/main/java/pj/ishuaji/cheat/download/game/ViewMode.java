/*
 * The two layouts for game entries: ICON selects the grid view and List selects the list view.
 */
package pj.ishuaji.cheat.download.game;

enum ViewMode {
    ICON, List
}
