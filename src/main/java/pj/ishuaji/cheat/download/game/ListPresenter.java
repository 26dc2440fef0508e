/*
 * Loads game lists for the view. Each load method resets paging to page 1, switches the view to
 * the category and sends a request; the response callback parses the items, shows them and
 * advances pageIndex. Later pages reuse the request methods with the current pageIndex, which
 * first show a loading state. updateStates maps entries from the download task store onto listed
 * items so their buttons match, and openDetail opens the detail screen for an item.
 */
package pj.ishuaji.cheat.download.game;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import framework.download.DownloadBean;
import framework.download.TaskStore;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.search.apk.DownloadState;
import pj.ishuaji.cheat.util.CommonUtils;

final class ListPresenter {
    final ListCallback view;
    /**
     * Next page to request; -1 until a load method sets it to 1, then raised by the response
     * callbacks after each non-empty page.
     */
    int pageIndex = -1;
    /**
     * Set from each non-empty ranked or sorted response; -1 until then.
     */
    int totalPages = -1;
    final Activity activity;
    TaskStore taskStore;
    private final SoftApplication app;

    public ListPresenter(Activity activity, ListCallback view) {
        this.activity = activity;
        taskStore = ((SoftApplication) this.activity.getApplication()).getDownloadManager();
        this.view = view;
        this.app = (SoftApplication) activity.getApplication();
    }

    final void loadSorted(SortType type, long isNet, long SortId, long orderBy) {
        pageIndex = 1;
        view.showCategory(type);
        requestSorted(type, isNet, SortId, orderBy);
    }

    final void loadRecommend() {
        pageIndex = 1;
        view.showCategory(SortType.Recomend);
        requestRecommend();
    }

    final void loadRanked(long isNet, long SortId, long orderBy, long timeType) {
        pageIndex = 1;
        view.showCategory(SortType.Ranked);
        requestRanked(isNet, SortId, orderBy, timeType);
    }

    /**
     * Compares every listed item with every stored download by id; items with no match keep their
     * state, and if several downloads share an id the last one wins.
     */
    final void updateStates(List list) {
        List downloadList = taskStore.listAll();
        DownloadItem item;
        DownloadBean download;
        for (final Iterator itemIterator = list.iterator(); itemIterator.hasNext(); ) {
            item = (DownloadItem) itemIterator.next();
            for (Iterator downloadIterator = downloadList.iterator(); downloadIterator.hasNext(); ) {
                download = (DownloadBean) downloadIterator.next();
                if (item.id == download.id) {
                    switch (download.state) {
                        case Waiting:
                            item.state = DownloadState.Operating;
                            break;
                        case Downloading:
                            item.state = DownloadState.Downloading;
                            break;
                        case Pause:
                            item.state = DownloadState.Pause;
                            break;
                        case Error:
                            item.state = DownloadState.Undownload;
                            break;
                        case Complete:
                            item.state = DownloadState.Complete;
                            break;
                        default:
                            break;

                    }
                    // Applied after the switch, so a Waiting download ends as Downloading rather
                    // than Operating, and a Complete one stays Complete.
                    if (download.state == framework.download.DownloadState.Downloading || download.state == framework.download.DownloadState.Waiting)
                        item.state = DownloadState.Downloading;
                    else if (download.state == framework.download.DownloadState.Complete)
                        item.state = DownloadState.Complete;
                }
            }
        }

    }

    final void requestSorted(SortType type, long isNet, long SortId, long orderBy) {
        // Page 1 is shown through showCategory by the load caller, so only later pages show the
        // loading state.
        if (pageIndex != 1) view.showLoading();
        final HashMap params = app.getStatParams();
        params.put("orderby", orderBy);
        params.put("timetype", 2);
        params.put("pi", pageIndex);
        params.put("isnet", isNet);
        // Sorted requests fix the time type at 2 and ask for 20 items per page.
        params.put("pagesize", 20);
        // An isNet of 1 sends the id as netid; any other value sends it as sortid.
        if (isNet == 1) params.put("netid", SortId);
        else params.put("sortid", SortId);
        final String content = CommonUtils.encodeParams(params);
        this.app.getCacheManager().send(new PJSocketRequest(0x2ee1, content, new SortedResponseCallback(this, type)));
    }

    final void requestRecommend() {
        // Sends only the common stat params with no page index; ItemResponseCallback handles the
        // reply and never advances pageIndex.
        final String content = CommonUtils.encodeParams(app.getStatParams());
        this.app.getCacheManager().send(new PJSocketRequest(0x2ee6, content, new ItemResponseCallback(this)));
    }

    final void requestRanked(long isNet, long SortId, long orderBy, long timeType) {
        if (pageIndex != 1) {
            view.showLoading();
        }
        final HashMap params = this.app.getStatParams();
        params.put("isnet", isNet);
        params.put("orderby", orderBy);
        params.put("timetype", timeType);
        params.put("pi", pageIndex);
        if (isNet == 1) params.put("netid", SortId);
        else params.put("sortid", SortId);
        final String content = CommonUtils.encodeParams(params);
        this.app.getCacheManager().send(new PJSocketRequest(0x2ee2, content, new RankedResponseCallback(this)));
    }

    final void openDetail(DownloadItem item) {
        final Intent intent = new Intent();
        intent.setClass(activity, ActSoftAndGameDetail.class);
        intent.setFlags(0x10000);
        intent.putExtra("id", item.id);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        // Zero for both animations turns off the activity transition.
        activity.overridePendingTransition(0, 0);
    }
}
