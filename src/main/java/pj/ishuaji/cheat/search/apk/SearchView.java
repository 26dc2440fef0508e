/*
 * Calls a search screen takes to switch between loading, keyword, result list, no-result and error
 * modes and to page results.
 */
package pj.ishuaji.cheat.search.apk;

import java.util.List;

/**
 * 搜索界面：关键字云、结果列表和各种提示状态
 */
interface SearchView {
	void showLoading();

	/** 显示热门关键字 */
	void showKeywords(List keywords);

	/** 显示一页搜索结果 */
	void showResults(List results, String keyword);

	/** 列表到底时加载下一页 */
	void loadMore();

	void showNoResultMode();

	void disableLoadMore();

	void showKeywordsMode();

	void showErrorMode();

	void showListMode();
}
