/*
 * View operations ListPresenter and its response callbacks call to show loading, items, empty and
 * end states.
 */
package pj.ishuaji.cheat.download.game;

import java.util.List;

interface ListCallback {
    void showLoading();

    void appendItems(List list);

    void showCategory(SortType type);

    void showCategoryItems(SortType type, List list);

    void showEmpty();

    void loadNextPage();

    void showLoadEnd();
}
