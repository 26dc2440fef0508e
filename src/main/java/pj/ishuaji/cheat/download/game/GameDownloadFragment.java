/*
 * Shows a pageable catalog of games in one of four modes (All, Latest, Ranked, Recomend), narrowed
 * by kind, sort, order and range filters, and lets each row start, pause, resume or open a game
 * download. The mode and the filters live in static fields, so they outlast any one fragment
 * instance and are written by the dismiss listeners after a FilterDialog closes; each mode or
 * filter change ends in refreshList, which asks the ListPresenter to load again. The presenter
 * answers through the ListCallback methods, and download events arrive through the
 * DownloadObserver methods, which find the matching DownloadItem by id and post a UI refresh with
 * runOnUiThread only while an activity is attached. onActivityCreated must run before any click or
 * callback, because it creates the presenter and the download manager reference and wires every
 * button; it then starts a delayed first load on a background thread.
 */
package pj.ishuaji.cheat.download.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import framework.appmanager.AppManager;
import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.image.DeviceInit;
import framework.view.ClassificationButton;
import framework.view.ListInnerButton;
import framework.view.ViewPagerGallery;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.apkDetail.ActSoftAndGameDetail;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.search.apk.DownloadState;
import pj.ishuaji.cheat.util.CommonUtils;

public final class GameDownloadFragment extends Fragment implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, DownloadObserver, ListCallback
{

    /**
     * Finds the view through the host activity, not this fragment's own view, so any id in the
     * activity layout works; it does nothing when the fragment is detached (no activity) or the id
     * is not found.
     */
    final void setActivityViewVisibility(int viewId, int visibility)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            View view = activity.findViewById(viewId);
            if (view != null)
                view.setVisibility(visibility);
        }
    }

    /**
     * Only Game beans are handled. The loop walks the list adapter's items until one has the
     * bean's id; if none matches, for example a download started for a game that is not in the
     * loaded page, it returns without any change. onFail, onPause and onComplete search the same
     * way.
     */
    @Override
    public final void onStart(DownloadBean bean)
    {
        if (bean.type == DownloadType.Game)
        {
            Iterator iterator = listAdapter.getItems().iterator();
            DownloadItem item;
            do
            {
                if (!iterator.hasNext())
                {
                    return;
                }
                item = (DownloadItem)iterator.next();
            } while (item.id != bean.id);
            item.state = DownloadState.Downloading;
            // The state is set even when detached; only the redraw is skipped, so a later redraw
            // of the adapter still shows it.
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new NotifyListAdapterTask(this));
        }
    }

    // Loads the next page unless the end was reached or a request is pending.
    @Override
    public final void loadNextPage()
    {
        if (autoRefresh && !requesting)
        {
            // Set before dispatching, so further calls return at once while this flag stays true.
            requesting = true;
            switch (currentSortMode)
            {
            case All:
            case Latest:
                // All and Latest share requestSorted, which takes the mode itself; only Ranked
                // sends rangeFilter, and Recomend sends no filters.
                presenter.requestSorted(currentSortMode, kindFilter.id, sortFilter.id, orderFilter.id);
                return;

            case Ranked:
                presenter.requestRanked(kindFilter.id, sortFilter.id, orderFilter.id, rangeFilter.id);
                return;

            case Recomend:
                presenter.requestRecommend();
                break;

            default:
                return;
            }
        }
    }

    /**
     * Progress is ignored; row states change only on start, pause, failure and completion.
     */
    @Override
    public final void onProgress(DownloadBean bean)
    {
    }

    @Override
    public final void onFail(DownloadBean bean)
    {
        if (bean.type == DownloadType.Game)
        {
            Iterator iterator = listAdapter.getItems().iterator();
            DownloadItem item;
            do
            {
                if (!iterator.hasNext())
                {
                    return;
                }
                item = (DownloadItem)iterator.next();
            } while (item.id != bean.id);
            // bean.state is framework.download.DownloadState while item.state is the app's own
            // DownloadState. A failure while paused keeps the row paused, so a click resumes it
            // through the Pause case of onClick; any other failure returns it to Undownload, where
            // a click builds and adds a new task.
            if (bean.state == framework.download.DownloadState.Pause)
                item.state = DownloadState.Pause;
            else
                item.state = DownloadState.Undownload;
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new NotifyGalleryAdapterTask(this));
            return;
        }
    }

    @Override
    public final void onPause(DownloadBean bean)
    {
        if (bean.type == DownloadType.Game)
        {
            Iterator iterator = listAdapter.getItems().iterator();
            DownloadItem item;
            do
            {
                if (!iterator.hasNext())
                {
                    return;
                }
                item = (DownloadItem)iterator.next();
            } while (item.id != bean.id);
            // After the row is marked Pause, AdapterRefresher redraws the list on the UI thread.
            item.state = DownloadState.Pause;
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new AdapterRefresher(this));
            return;
        }
    }

    /**
     * Posted to the UI thread and skipped when no activity is attached, like every ListCallback
     * method here.
     */
    @Override
    public final void showEmpty()
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new ShowErrorModeTask(this));
    }

    @Override
    public final void showLoading()
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new ShowLoadingModeTask(this));
    }

    /**
     * Only the Recomend mode uses this list, binding it through BindGalleryTask; in every other
     * mode the list is dropped here.
     */
    @Override
    public final void appendItems(List list)
    {
        if (currentSortMode == SortType.Recomend)
        {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new BindGalleryTask(this, activity, list));
        }
    }

    /**
     * Hands the sort type to ApplySelectionUiTask on the UI thread; nothing is posted while
     * detached.
     */
    @Override
    public final void showCategory(SortType sorttype)
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new ApplySelectionUiTask(this, sorttype));
    }

    /**
     * Results for a mode other than currentSortMode are dropped: a Ranked page that lands after
     * the user switched to Latest never replaces the Latest list.
     */
    @Override
    public final void showCategoryItems(SortType sorttype, List list)
    {
        if (sorttype == currentSortMode)
        {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new BindListAdapterTask(this, activity, list));
        }
    }

    /**
     * This stops paging until ApplySelectionUiTask turns autoRefresh on again for a new mode or
     * filter.
     */
    @Override
    public final void showLoadEnd()
    {
        autoRefresh = false;
    }

    @Override
    public final void onComplete(DownloadBean bean)
    {
        if (bean.type == DownloadType.Game)
        {
            Iterator iterator = listAdapter.getItems().iterator();
            DownloadItem item;
            do
            {
                if (!iterator.hasNext())
                {
                    return;
                }
                item = (DownloadItem)iterator.next();
            } while (item.id != bean.id);
            // Once Complete, a click on the row's button opens the saved apk instead of
            // downloading.
            item.state = DownloadState.Complete;
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new NotifyIconAdapterTask(this));
            return;
        }
    }

    /**
     * Reloads the current mode with the current filters through the load* calls, unlike the
     * request* calls in loadNextPage. Called after any mode or filter change.
     */
    final void refreshList()
    {
        switch (currentSortMode)
        {
        case All:
        case Latest:
            presenter.loadSorted(currentSortMode, kindFilter.id, sortFilter.id, orderFilter.id);
            break;

        case Ranked:
            presenter.loadRanked(kindFilter.id, sortFilter.id, orderFilter.id, rangeFilter.id);
            break;

        case Recomend:
            presenter.loadRecommend();
            break;

        default:
            break;
        }
    }

    /**
     * The order here matters: presenter and downloadManager are created before any button gets its
     * listener, since every click path and RefreshTask use the presenter. The buttons are found
     * through the activity, which works because by this callback the view from onCreateView is
     * already in the activity's hierarchy. Last, RefreshTask is started on a new thread, so the
     * first load comes about one second later and off the UI thread.
     */
    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        presenter = new ListPresenter(getActivity(), this);
        downloadManager = ((SoftApplication)getActivity().getApplication()).getDownloadManager();
        // viewMode is chosen from the list-display preference: List when it is set, ICON
        // otherwise.
        if (PrefSettings.getInstance(getActivity()).isApkDisplayByList())
            viewMode = ViewMode.List;
        else
            viewMode = ViewMode.ICON;
        sortByAllBtn = getActivity().findViewById(R.id.frag_download_game_sortByAllBtn);
        sortByAllBtn.setOnClickListener(this);
        sortByLatestBtn = getActivity().findViewById(R.id.frag_download_game_sortByLatestBtn);
        sortByLatestBtn.setOnClickListener(this);
        sortByRankBtn = getActivity().findViewById(R.id.frag_download_game_sortByRankBtn);
        sortByRankBtn.setOnClickListener(this);
        sortByRecomendBtn = getActivity().findViewById(R.id.frag_download_game_sortByRecomendBtn);
        sortByRecomendBtn.setOnClickListener(this);
        errorModeButton = getActivity().findViewById(R.id.frag_download_game_errorMode);
        errorModeButton.setOnClickListener(this);
        kindSelectionBtn = getActivity().findViewById(R.id.frag_download_game_kindSelectionBtn);
        kindSelectionBtn.setOnClickListener(this);
        sortSelectionBtn = getActivity().findViewById(R.id.frag_download_game_sortSelectionBtn);
        sortSelectionBtn.setOnClickListener(this);
        orderBySelectionBtn = getActivity().findViewById(R.id.frag_download_game_orderBySelectionBtn);
        orderBySelectionBtn.setOnClickListener(this);
        rangeSelectionBtn = getActivity().findViewById(R.id.frag_download_game_rangeSelectionBtn);
        rangeSelectionBtn.setOnClickListener(this);
        (new Thread(new RefreshTask(this))).start();
    }

    /**
     * Dispatches on which view was clicked, by identity. A mode button does nothing when its mode
     * is already active; otherwise it sets currentSortMode, highlights only its own
     * ClassificationButton and reloads.
     */
    @Override
    public final void onClick(View view)
    {
        if (view == sortByAllBtn)
        {
            if (currentSortMode != SortType.All)
            {
                currentSortMode = SortType.All;
                // All and Latest reset orderFilter to the default for the new mode; Ranked and
                // Recomend keep whatever order was chosen before.
                orderFilter = FilterOption.defaultOrder(currentSortMode);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRankBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByLatestBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRecomendBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByAllBtn)).setSelected(true);
                // Called after currentSortMode changes, so the reload uses the new mode.
                refreshList();
            }
        } else
        if (view == sortByLatestBtn)
        {
            if (currentSortMode != SortType.Latest)
            {
                currentSortMode = SortType.Latest;
                orderFilter = FilterOption.defaultOrder(currentSortMode);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRankBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRecomendBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByAllBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByLatestBtn)).setSelected(true);
                refreshList();
            }
        } else
        if (view == sortByRankBtn)
        {
            if (currentSortMode != SortType.Ranked)
            {
                currentSortMode = SortType.Ranked;
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRecomendBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByAllBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByLatestBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRankBtn)).setSelected(true);
                refreshList();
            }
        } else
        if (view == sortByRecomendBtn)
        {
            if (currentSortMode != SortType.Recomend)
            {
                currentSortMode = SortType.Recomend;
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByAllBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByLatestBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRankBtn)).setSelected(false);
                ((ClassificationButton)getActivity().findViewById(R.id.frag_download_game_sortByRecomendBtn)).setSelected(true);
                refreshList();
            }
        } else
        if (view == errorModeButton)
        {
            // Retries the current mode with the current filters, the same dispatch as refreshList.
            switch (currentSortMode)
            {
            case All:
            case Latest:
                presenter.loadSorted(currentSortMode, kindFilter.id, sortFilter.id, orderFilter.id);
                break;

            case Ranked:
                presenter.loadRanked(kindFilter.id, sortFilter.id, orderFilter.id, rangeFilter.id);
                break;

            case Recomend:
                presenter.loadRecommend();
                break;

            default:
                break;
            }
        } else
        if (view == kindSelectionBtn)
        {
            // Kind ids are 0, 1 and 2; the dialog marks the current kind id, and
            // KindDismissListener applies the choice.
            java.util.LinkedList options = new java.util.LinkedList();
            options.add(new FilterOption(0L, "\u5168\u90E8"));
            options.add(new FilterOption(1L, "\u7F51\u6E38"));
            options.add(new FilterOption(2L, "\u5355\u673A"));
            FilterDialog dialog = new FilterDialog(getActivity(), options, kindFilter.id);
            dialog.setDismissListener(new KindDismissListener(this));
            dialog.show(kindSelectionBtn);
        } else
        if (view == sortSelectionBtn)
        {
            java.util.LinkedList options;
            // The sort list depends on the kind: kind id 1 gets ids 0 to 3, any other kind gets
            // ids 0 to 12. KindDismissListener resets sortFilter on every kind change, since an id
            // such as 7 from the 13 entries has no match among the 4.
            if (kindFilter.id == 1L)
            {
                options = new java.util.LinkedList();
                options.add(new FilterOption(0L, "\u5168\u90E8"));
                options.add(new FilterOption(1L, "\u56DE\u5408"));
                options.add(new FilterOption(2L, "\u5373\u65F6"));
                options.add(new FilterOption(3L, "\u5176\u5B83"));
            } else
            {
                options = new java.util.LinkedList();
                options.add(new FilterOption(0L, "\u5168\u90E8"));
                options.add(new FilterOption(1L, "\u52A8\u4F5C"));
                options.add(new FilterOption(2L, "\u7ADE\u6280"));
                options.add(new FilterOption(3L, "\u5C04\u51FB"));
                options.add(new FilterOption(4L, "\u89D2\u8272"));
                options.add(new FilterOption(5L, "\u7B56\u7565"));
                options.add(new FilterOption(6L, "\u683C\u6597"));
                options.add(new FilterOption(7L, "\u4F11\u95F2"));
                options.add(new FilterOption(8L, "\u76CA\u667A"));
                options.add(new FilterOption(9L, "\u8D5B\u8F66"));
                options.add(new FilterOption(10L, "\u68CB\u724C"));
                options.add(new FilterOption(11L, "\u5192\u9669"));
                options.add(new FilterOption(12L, "\u98DE\u884C"));
            }
            FilterDialog dialog = new FilterDialog(getActivity(), options, sortFilter.id);
            dialog.setDismissListener(new SortDismissListener(this));
            dialog.show(sortSelectionBtn);
        } else
        if (view == orderBySelectionBtn)
        {
            // Order ids run from 1 to 4, with no 0 entry.
            java.util.LinkedList options = new java.util.LinkedList();
            options.add(new FilterOption(1L, "\u6700\u65B0"));
            options.add(new FilterOption(2L, "\u8BC4\u5206"));
            options.add(new FilterOption(3L, "\u5927\u5C0F"));
            options.add(new FilterOption(4L, "\u4EBA\u6C14"));
            FilterDialog dialog = new FilterDialog(getActivity(), options, orderFilter.id);
            dialog.setDismissListener(new OrderDismissListener(this));
            dialog.show(orderBySelectionBtn);
        } else
        if (view == rangeSelectionBtn)
        {
            // Range ids run from 1 to 4 and the static initializer starts at id 2; rangeFilter is
            // sent only in Ranked mode.
            java.util.LinkedList options = new java.util.LinkedList();
            options.add(new FilterOption(1L, "\u5F53\u5929"));
            options.add(new FilterOption(2L, "\u672C\u5468"));
            options.add(new FilterOption(3L, "\u672C\u6708"));
            options.add(new FilterOption(4L, "\u5386\u53F2"));
            FilterDialog dialog = new FilterDialog(getActivity(), options, rangeFilter.id);
            dialog.setDismissListener(new RangeDismissListener(this));
            dialog.show(rangeSelectionBtn);
        } else
        if (view instanceof ListInnerButton)
        {
            view.getTag().toString();
            // Row buttons carry their DownloadItem as the view tag; the switch below moves the row
            // between download states.
            DownloadItem item = (DownloadItem)view.getTag();
            switch (item.state)
            {
            default:
                return;

            case Undownload:
            {
                // A task already running for this id is not added again; the row still turns
                // Operating below.
                if (!presenter.taskStore.isRunning(item.id, DownloadType.Game))
                {
                    HashMap params = ((SoftApplication)presenter.activity.getApplicationContext()).getBaseParams();
                    params.put("resid", String.valueOf(item.id));
                    String url = CommonUtils.buildUrl(CommonUtils.URL_DOWNLOAD_GAME, params);
                    DownloadBean bean;
                    // A package name that is null, blank, or the text null in any case after
                    // trimming is not used: item 42 then gets package "42" and path
                    // "/sdcard/ishuaji/apk/42.apk".
                    if (item.packageName != null && !item.packageName.trim().equalsIgnoreCase("") && !item.packageName.trim().equalsIgnoreCase("null"))
                    {
                        // Example: package "../x" gives "/sdcard/ishuaji/apk/../x.apk". That
                        // resolves outside the apk folder, so item 42 falls back to
                        // "/sdcard/ishuaji/apk/42.apk".
                        String apkPath = "/sdcard/ishuaji/apk/" + item.packageName + ".apk";
                        if (!isInsideFolder(new File("/sdcard/ishuaji/apk/"), new File(apkPath)))
                            apkPath = "/sdcard/ishuaji/apk/" + item.id + ".apk";
                        bean = new DownloadBean(item.id, item.name, item.packageName, apkPath, url, item.iconUrl, DownloadType.Game);
                    }
                    else
                        bean = new DownloadBean(item.id, item.name, String.valueOf(item.id), "/sdcard/ishuaji/apk/" + item.id + ".apk", url, item.iconUrl, DownloadType.Game);
                    presenter.taskStore.addTask(bean);
                    boolean wifiOnly = PrefSettings.getInstance(presenter.activity).isNoWifiOnlyAddTask();
                    // With the preference set and no wifi, the task is added but not started and
                    // the row shows Pause; otherwise it shows Operating and the task starts.
                    if (!DeviceInit.getInstance(presenter.activity).isWifiConnected() && wifiOnly)
                    {
                        item.state = DownloadState.Pause;
                    } else
                    {
                        item.state = DownloadState.Operating;
                        presenter.taskStore.start(item.id, DownloadType.Game);
                    }
                }
                // Covers the skipped branch too: unless the task was left paused, the row shows
                // Operating.
                if (item.state != DownloadState.Pause)
                    item.state = DownloadState.Operating;
                listAdapter.notifyDataSetChanged();
                return;
            }

            case Downloading:
            {
                // Operating is set before the pause request; the observer callbacks above are what
                // later write a new state into item.state.
                item.state = DownloadState.Operating;
                listAdapter.notifyDataSetChanged();
                if (presenter.taskStore.isRunning(item.id, DownloadType.Game))
                    presenter.taskStore.pause(item.id, DownloadType.Game);
                return;
            }

            case Pause:
            {
                // Resumes only when no task is running for this id, so a task is never started
                // twice from here.
                item.state = DownloadState.Operating;
                listAdapter.notifyDataSetChanged();
                if (!presenter.taskStore.isRunning(item.id, DownloadType.Game))
                    presenter.taskStore.start(item.id, DownloadType.Game);
                return;
            }

            case Complete:
            {
                // Looks up the stored bean for this id and opens the file at its savePath.
                DownloadBean bean = presenter.taskStore.find(item.id, DownloadType.Game);
                AppManager.getInstance(presenter.activity).openApkFile(bean.savePath);
                break;
            }
            }
        }
    }

    /**
     * True when the file's canonical path lies under the folder. The separator is appended so a
     * sibling like "/sdcard/ishuaji/apkX/a.apk" does not match "/sdcard/ishuaji/apk". Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file)
    {
        try
        {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Highlights the button for the static currentSortMode and fills each filter label from its
     * string template, so a recreated fragment shows the mode and filters kept from before.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View view = inflater.inflate(R.layout.frag_download_game_gridmode, container, false);
        switch (currentSortMode)
        {
        case All:
            ((ClassificationButton)view.findViewById(R.id.frag_download_game_sortByAllBtn)).setSelected(true);
            break;

        case Latest:
            ((ClassificationButton)view.findViewById(R.id.frag_download_game_sortByLatestBtn)).setSelected(true);
            break;

        case Ranked:
            ((ClassificationButton)view.findViewById(R.id.frag_download_game_sortByRankBtn)).setSelected(true);
            break;

        case Recomend:
            ((ClassificationButton)view.findViewById(R.id.frag_download_game_sortByRecomendBtn)).setSelected(true);
            break;

        default:
            break;
        }
        ((TextView)view.findViewById(R.id.frag_download_game_kindSelectionBtn)).setText(getString(R.string.frag_download_game_kindTemplate, new Object[] {
            kindFilter.name
        }));
        ((TextView)view.findViewById(R.id.frag_download_game_sortSelectionBtn)).setText(getString(R.string.frag_download_game_sortTemplate, new Object[] {
            sortFilter.name
        }));
        ((TextView)view.findViewById(R.id.frag_download_game_orderBySelectionBtn)).setText(getString(R.string.frag_download_game_orderByTemplate, new Object[] {
            orderFilter.name
        }));
        ((TextView)view.findViewById(R.id.frag_download_game_rangeSelectionBtn)).setText(getString(R.string.frag_download_game_rangeTemplate, new Object[] {
            rangeFilter.name
        }));
        return view;
    }

    /**
     * Relies on downloadManager having been set in onActivityCreated; after this the fragment is
     * taken off the download manager's observers.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        downloadManager.removeObserver(this);
    }

    /**
     * Routes by the kind of AdapterView: grid and list rows go through presenter.openDetail, while
     * gallery entries open ActSoftAndGameDetail directly with the item id, type 2 and no
     * transition animation. Any other parent is ignored.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long l)
    {
        if (parent instanceof GridView)
        {
            DownloadItem item = gridAdapter.getGameItem(i);
            presenter.openDetail(item);
            return;
        }
        if (parent instanceof ListView)
        {
            DownloadItem gameinfo = listAdapter.getGameItem(i);
            presenter.openDetail(gameinfo);
            return;
        }
        if (parent instanceof Gallery)
        {
            DownloadItem item = galleryAdapter.getEntry(i);
            Intent intent = new Intent();
            intent.setClass(presenter.activity, ActSoftAndGameDetail.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("id", item.id);
            intent.putExtra("type", 2);
            presenter.activity.startActivity(intent);
            presenter.activity.overridePendingTransition(0, 0);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Clears the gallery's view pager when the gallery view is present in the activity; nothing
     * happens when it is absent.
     */
    @Override
    public final void onStop()
    {
        super.onStop();
        View view = getActivity().findViewById(R.id.frag_download_game_gallery);
        if (view != null)
        {
            ViewPagerGallery viewpagergallery = (ViewPagerGallery)view;
            viewpagergallery.clearViewPager();
        }
    }

    /**
     * Static mode and filters are shared by every instance, the dismiss listeners and RefreshTask,
     * and are kept across fragment recreation. The mode starts as All.
     */
    static SortType currentSortMode = SortType.All;
    static FilterOption kindFilter;
    static FilterOption sortFilter;
    static FilterOption orderFilter;
    static FilterOption rangeFilter;
    private View errorModeButton;
    private View sortByAllBtn;
    private View sortByLatestBtn;
    private View sortByRankBtn;
    private View sortByRecomendBtn;
    private View kindSelectionBtn;
    private View sortSelectionBtn;
    private View orderBySelectionBtn;
    private View rangeSelectionBtn;
    ViewMode viewMode;
    /**
     * Created in onActivityCreated; null before that.
     */
    ListPresenter presenter;
    GridAdapter gridAdapter;
    GalleryAdapter galleryAdapter;
    /**
     * Searched by each DownloadObserver callback and redrawn after row button clicks.
     */
    GameListAdapter listAdapter;
    TaskStore downloadManager;
    ViewPagerGallery gallery;
    public ViewPager viewPager;
    /**
     * autoRefresh gates loadNextPage and is cleared by showLoadEnd. requesting also blocks
     * loadNextPage while true.
     */
    boolean autoRefresh;
    boolean requesting;

    /**
     * Static initializers run in textual order, so currentSortMode is already All when
     * defaultOrder reads it. Kind starts at id 0 and range at id 2.
     */
    static 
    {
        kindFilter = new FilterOption(0L, "\u5168\u90E8");
        sortFilter = FilterOption.defaultSort();
        orderFilter = FilterOption.defaultOrder(currentSortMode);
        rangeFilter = new FilterOption(2L, "\u672C\u5468");
    }

    /**
     * autoRefresh starts true so the first loadNextPage can send a request; requesting starts
     * false.
     */
    public GameDownloadFragment()
    {
        autoRefresh = true;
        requesting = false;
    }
}
