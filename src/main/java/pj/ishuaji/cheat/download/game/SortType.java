/*
 * List kinds the view can switch to; Ranked and Recomend have their own loaders.
 */
package pj.ishuaji.cheat.download.game;

enum SortType {
    All, Latest, Ranked, Recomend;
}
