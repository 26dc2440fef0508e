/*
 * Shows the detail page for one software or game resource. onCreate reads the id, type and icon
 * url from the intent extras and sends the recommend and detail requests through the application's
 * cache manager, each carrying detailController's handler. The DetailCallback methods each receive
 * a raw JSON string and fill their part of the layout. The DownloadObserver methods keep the
 * download button in step with the shared TaskStore. onClick routes every tap: download, pause,
 * resume and install, the detail and comment tabs, comment paging and posting, the brief text
 * toggle, sharing and search. The observer is added in onResume and the install receiver is
 * registered in onCreate, and onDestroy removes both.
 */
package pj.ishuaji.cheat.apkDetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import framework.appmanager.AppManager;
import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.download2.DownloadObserver;
import framework.image.DeviceInit;
import framework.image.TmpFileManager;
import framework.share.ShareProvider;
import framework.share.ShareProviders;
import framework.view.DownloadButtonState;
import framework.view.DownloadButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.util.Keys;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.search.apk.ActSearchApk;

/**
 * class: ActSoftAndGameDetail
 * description:应用和游戏的详细页面
 */
public class ActSoftAndGameDetail extends Activity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, DownloadObserver, DetailCallback {

	// 下载按钮
	DownloadButton downloadButton;

	// 切换Detail和Comment的按钮
	private Button detailButton;
	private Button commentButton;
	/**
	 * Submit button (id btnCommint); its click reads the rating and the comment text and may post
	 * them.
	 */
	private Button commitButton;
	// Detail和Comment内部布局tab
	private View detailLayout;
	/**
	 * Starts GONE in onCreate. The two tab clicks swap its visibility with detailLayout, so only
	 * one tab body shows at a time.
	 */
	private View commentLayout;
	// 应用Icon的地址
	String iconUrl;

	// 应用的信息
	private AppDetailBean softDetail;

	/**
	 * Gets this activity for both constructor arguments. Its handler is passed to every
	 * PJSocketRequest built here, and its active flag allows only one comment post per page.
	 */
	DetailDataLoader detailController = new DetailDataLoader(this, this);

	/**
	 * 1-based number of the last comment page requested. The load-more click raises it, and each
	 * submit resets it to 1.
	 */
	int commentPage = 1;
	/**
	 * Set from "pagenum" on each comment response. It stays 0 until the first response arrives,
	 * which is the test the comment tab uses before requesting page 1.
	 */
	int commentPageCount; // 评论页面总数
	/**
	 * Taken from the long "id" extra with an int cast. Every download callback and every TaskStore
	 * lookup compares against it.
	 */
	int resId;
	/**
	 * Read from the "type" extra. 1 selects the Soft download type and detail request code 11005,
	 * and 2 selects Game and code 12004. Any other value skips both branches, so no detail request
	 * is sent and no task is found.
	 */
	int resType;

	boolean commentEnabled = true; // 评论enable的
	boolean downloadEnabled = true; // 下载按钮enable的

	// 加载更多评论
	TextView loadMoreView;

	// 部分内容
	TextView briefView;
	/**
	 * Its tag holds a Boolean that is true while the brief shows the cut shortContent.
	 * onDetailLoaded sets the tag only when the rendered brief is longer than 100 characters.
	 */
	TextView briefToggleButton;
	// 进度条
	private ProgressBar progressBar;

	/**
	 * Application-wide TaskStore, assigned first thing in onCreate. It is therefore set before
	 * onResume adds this page as its observer.
	 */
	TaskStore downloadManager = null;
	/**
	 * Assigned at the end of onCreate. onResume and the Wi-Fi checks in onClick read it.
	 */
	SoftApplication app;
	// 推荐应用的icon图片url列表
	List recommendIconUrls;
	// 安装应用的广播
	BroadcastReceiver installReceiver = new ApkInstallReceiver(this);

	// [beg]下载相关的方法
	@Override
	public final void onStart(DownloadBean task) {
		// Matches on id and on the type being Soft or Game, without comparing resType. A Soft task
		// and a Game task with the same id both update this page. runOnUiThread makes the button
		// change run on the UI thread, whichever thread calls this.
		if ((task.id == resId && task.type == DownloadType.Soft) || (task.id == resId && task.type == DownloadType.Game)) {
			runOnUiThread(new ShowDownloadingRunnable(this));
		}
	}

	@Override
	public final void onProgress(DownloadBean task) {
		// Same id and type filter as onStart.
		if ((task.id == resId && task.type == DownloadType.Soft) || (task.id == resId && task.type == DownloadType.Game)) {
			runOnUiThread(new ProgressUpdateRunnable(this, task));
		}
	}

	@Override
	public final void onComplete(DownloadBean task) {
		if ((task.id == resId && task.type == DownloadType.Soft) || (task.id == resId && task.type == DownloadType.Game)) {
			// A finished task for this resource switches the button through ShowInstallRunnable,
			// under the same filter.
			runOnUiThread(new ShowInstallRunnable(this));
		}
	}

	@Override
	public final void onPause(DownloadBean task) {
		if ((task.id == resId && task.type == DownloadType.Soft) || (task.id == resId && task.type == DownloadType.Game)) {
			runOnUiThread(new ShowPausedRunnable(this));
		}
	}

	@Override
	public final void onFail(DownloadBean task) {
		// Failures pass the same id and type filter as every other download callback, and tasks
		// for other resources are ignored.
		if ((task.id == resId && task.type == DownloadType.Soft) || (task.id == resId && task.type == DownloadType.Game)) {
			runOnUiThread(new DownloadFailRunnable(this));
		}
	}

	// [end]

	// [beg] detailController Callback
	@Override
	public final void onCommentsLoaded(String iresponse) {
		// A JSONException is printed and dropped. Rows already added before the failing entry stay
		// on screen.
		try {
			JSONObject jsonResponse = new JSONObject(iresponse);
			// 评论总页数
			commentPageCount = Integer.parseInt(jsonResponse.getString("pagenum"));
			// 评论的json格式
			JSONArray jsonArray = jsonResponse.getJSONArray("results");
			// 需要的View
			Map<String, String> items = new HashMap<String, String>();
			// The vector and the three arrays are filled in step by i, so commentViews.get(i) is
			// always the row inflated in the same pass.
			Vector<View> commentViews = new Vector<View>(); // 整体的评论条目
			TextView[] commentAddress = new TextView[jsonArray.length()]; // 评论者的IP
			TextView[] commentInTime = new TextView[jsonArray.length()]; // 评论日期
			TextView[] commentContent = new TextView[jsonArray.length()]; // 评论内容
			// 总共的评论部分布局
			LinearLayout commentDetail = (LinearLayout) findViewById(R.id.userCommentDetail);

			for (int i = 0; i < jsonArray.length(); i++) {
				View tempView = getLayoutInflater().inflate(R.layout.list_comment_detail, null);
				commentViews.add(tempView);

				// "a" and "c" are URL-decoded with the one-argument URLDecoder.decode, which uses
				// the platform default charset. "t" is shown as received.
				String address = java.net.URLDecoder.decode(jsonArray.getJSONObject(i).getString("a"));
				String content = java.net.URLDecoder.decode(jsonArray.getJSONObject(i).getString("c"));
				String time = jsonArray.getJSONObject(i).getString("t");
				// One map is reused for every row. Each pass overwrites all three keys before
				// reading them, so it only carries the current comment.
				items.put("address", address);
				items.put("content", content);
				items.put("time", time);
				commentAddress[i] = (TextView) commentViews.get(i).findViewById(R.id.txtAddress);
				commentInTime[i] = (TextView) commentViews.get(i).findViewById(R.id.txtInTime);
				commentContent[i] = (TextView) commentViews.get(i).findViewById(R.id.txtContent);
				commentAddress[i].setText(items.get("address").toString());
				commentInTime[i].setText(items.get("time").toString());
				commentContent[i].setText(items.get("content").toString());
				// Rows are appended under the rows of earlier pages. Only the submit handler
				// clears userCommentDetail.
				commentDetail.addView(commentViews.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onDetailLoaded(String iresponse) {
		// The download, share and brief-toggle branches of onClick all read softDetail, so they
		// rely on this callback having already run.
		softDetail = AppDetailBean.parse(iresponse);

		// 根据游戏和应用分别显示不同信息	
		TextView txtTitlebar = (TextView) findViewById(R.id.txtTitlebar);
		// 游戏
		if (Integer.valueOf(softDetail.type).intValue() == 2) {
			txtTitlebar.setText("游戏详情");
		}
		// 应用
		if (Integer.valueOf(softDetail.type).intValue() == 1) {
			txtTitlebar.setText("软件详情");
		}

		ImageView apkIcon = (ImageView) findViewById(R.id.apkIcon);

		TmpFileManager f = ((SoftApplication) getApplication()).getTmpFileManager();
		// A detail without a thumb falls back to the icon url passed in the intent.
		if (softDetail.thumb == null) {
			softDetail.thumb = iconUrl;
		}
		// On a cache hit the bitmap is set directly and the tag is cleared. Otherwise the tag
		// holds the url while loadImage fills the view.
		if (f.isCached(softDetail.thumb)) {
			apkIcon.setTag(null);
			apkIcon.setImageBitmap(f.getBitmap(softDetail.thumb, false));
		} else {
			apkIcon.setTag(softDetail.thumb);
			f.loadImage(softDetail.thumb, apkIcon, this, false);
		}
		TextView apkName = (TextView) findViewById(R.id.apkName);
		TextView apkUpgradeTime = (TextView) findViewById(R.id.apkUpgradeTime);
		TextView apkDownnum = (TextView) findViewById(R.id.apkDownnum);
		TextView apkSize = (TextView) findViewById(R.id.apkSize);
		TextView apkFree = (TextView) findViewById(R.id.apkFree);
		TextView apkVersion = (TextView) findViewById(R.id.apkVersion);
		TextView apkSoftsort = (TextView) findViewById(R.id.apkSortname);
		apkName.setText(softDetail.name);
		apkUpgradeTime.setText("更新时间：" + softDetail.updateTime);
		apkDownnum.setText("下载次数：" + softDetail.downloadNumber + "次");
		apkSize.setText("软件大小：" + softDetail.fileSize);
		apkVersion.setText("版\t\t本：" + softDetail.version);
		apkSoftsort.setText("软件分类：" + softDetail.typeName);
		// A platform of exactly "全平台" is shown bare. A longer value keeps its first 3 characters
		// plus "+", so a 6-character value such as "2.2及以上" shows "2.2+" after the label. Values
		// of 3 characters or fewer, other than "全平台", clear the text.
		if (softDetail.supportPlatform.equals("全平台") == true) {
			apkFree.setText(softDetail.supportPlatform);
		} else if (softDetail.supportPlatform.length() > 3) {
			String cutPlatform = softDetail.supportPlatform.substring(0, 3) + "+";
			apkFree.setText("平\t\t台：" + cutPlatform);
		} else
			apkFree.setText("");
		RatingBar ratingBar = (RatingBar) findViewById(R.id.apkRatingBar);//初始化ratingbar 		
		TextView txt_soft_point = (TextView) findViewById(R.id.txt_soft_point);
		// The same grade fills both the text and the rating bar, cast to float for the bar.
		txt_soft_point.setText(String.valueOf(softDetail.grade)); // 应用的评分 
		ratingBar.setRating((float) softDetail.grade);
		// 应用的描述信息 <br/>
		briefView = (TextView) findViewById(R.id.apkBrief);
		briefToggleButton = (TextView) findViewById(R.id.btnTextUpDown);
		briefToggleButton.setOnClickListener(this);
		// Empty or null content shows the briefEmpty resource. Content of 100 characters or fewer
		// is shown raw, with no entity replacement or HTML parsing. Longer content is unescaped,
		// rendered through Html.fromHtml and then measured again.
		if (softDetail.content == null || softDetail.content.length() == 0) {
			briefView.setText(R.string.briefEmpty);
		} else {
			if (softDetail.content.length() > 100) { //软件描述信息部分			
				softDetail.content = softDetail.content.replace("&quot;", "\""); //描述中有转义字符,先转义 
				softDetail.content = softDetail.content.replace("&apos;", "'"); // 描述中有转义字符,先转义
				softDetail.content = softDetail.content.replace("&gt;", ">"); // 描述中有转义字符,先转义
				softDetail.content = softDetail.content.replace("<br/>", "\n");
				briefView.setText(Html.fromHtml(softDetail.content));
				if (briefView.getText().toString().length() > 100) {
					// Example: a rendered brief of 250 characters shows its first 100 plus "...
					// ...", makes the toggle visible and tags it true for collapsed.
					softDetail.shortContent = briefView.getText().toString().substring(0, 100) + "... ...";
					briefToggleButton.setVisibility(View.VISIBLE);
					briefToggleButton.setTag(Boolean.valueOf(true));
					
					// The toggle in onClick later swaps between softDetail.content and this
					// shortContent.
					briefView.setText(softDetail.shortContent);
				} else {
					briefView.setText(Html.fromHtml(softDetail.content));
				}
			} else {
				briefView.setText(softDetail.content);
			}
		}
		Gallery apkSampleImages = (Gallery) findViewById(R.id.apkGalleryPreview);
		// The preview gallery's adapter gets the same raw response string as the bean parser.
		apkSampleImages.setAdapter(new DetailImageAdapter(this, this, iresponse));
		// onCreate disabled the button, so download taps cannot reach the code that reads
		// softDetail until the detail has arrived.
		downloadButton.setEnabled(true);

		// Restores the button from any stored task for this resource. resType picks which download
		// type is looked up.
		DownloadBean task = null;
		if (resType == 2) {
			task = downloadManager.find(resId, DownloadType.Game);
		}
		if (resType == 1) {
			task = downloadManager.find(resId, DownloadType.Soft);
		}
		if (task != null && task.state == DownloadState.Complete) {
			downloadButton.setProgress(100);
			downloadButton.setState(DownloadButtonState.Other);
			downloadButton.setText("安装");
		}
		if (task != null && task.state == DownloadState.Downloading) {
			downloadButton.setState(DownloadButtonState.Downloading);
			downloadButton.setText(getString(R.string.act_ringtonedetail_pause));
			// Percentage done, guarded against a zero total. Example: 3,000,000 of 12,000,000
			// bytes gives 25.
			int progress = task.totalSize != 0 ? (int) ((task.currentSize * 100) / task.totalSize) : 0;
			downloadButton.setProgress(progress);
		}
		if (task != null && task.state == DownloadState.Pause) {
			downloadButton.setState(DownloadButtonState.Pause);
			downloadButton.setText(getString(R.string.act_ringtonedetail_continue));
			int progress = task.totalSize != 0 ? (int) ((task.currentSize * 100) / task.totalSize) : 0;
			downloadButton.setProgress(progress);
		}

		// The loading views are hidden and the main layout shown only after every field has been
		// filled.
		progressBar.setVisibility(View.GONE);
		(((LinearLayout) findViewById(R.id.loadinglayout))).setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.layout)).setVisibility(View.VISIBLE);
	}

	// 根据推荐应用列表-> 创建新的View
	@Override
	public final void onRecommendLoaded(String iresponse) {
		// A JSONException is printed and dropped. Items added before the failing entry stay in
		// their rows.
		try {

			JSONObject jsonResponse = new JSONObject(iresponse);
			JSONArray jsonArray = jsonResponse.getJSONArray("results");
			for (int i = 0; i < jsonArray.length(); i++) {

				String test = "12个推荐中的第" + i + "个" + jsonArray.getString(i);
			}
			(((TextView) findViewById(R.id.recommendLoading))).setVisibility(View.GONE);
			TextView title = (TextView) findViewById(R.id.txtRecommendSoft);
			title.setVisibility(View.VISIBLE);
			title.setText("一键安装里推荐的：");
			// Every recommend entry must carry "id", "ip", "t" and "n". "ip" is used as the icon
			// url, and "n" is URL-decoded for the name.
			int size = jsonArray.length();
			LinearLayout firstRow = (LinearLayout) findViewById(R.id.recommendSoftBody);
			firstRow.setVisibility(View.VISIBLE);
			LinearLayout secondRow = (LinearLayout) findViewById(R.id.recommendSoftBody02);
			secondRow.setVisibility(View.VISIBLE);
			LinearLayout thirdRow = (LinearLayout) findViewById(R.id.recommendSoftBody03);
			thirdRow.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.weight = 1;
			layoutParam.gravity = Gravity.CENTER;

			LayoutInflater mInflater = getLayoutInflater();
			ColorDrawable clr = new ColorDrawable(Color.WHITE);
			List<View> list = new ArrayList<View>();
			// 推荐的软件的图标
			recommendIconUrls = new ArrayList();
			// 推荐的软件的名字
			List names = new ArrayList();
			for (int p = 0; p < size; p++) {
				long id = jsonArray.getJSONObject(p).getLong("id");
				String ip = jsonArray.getJSONObject(p).getString("ip");
				int type = Integer.parseInt(jsonArray.getJSONObject(p).getString("t"));
				list.add(mInflater.inflate(R.layout.item_ad_soft, null));
				list.get(p).setBackgroundDrawable(CommonUtils.newColorSelector(clr, Keys.SELECTOR_COLOR));
				// Each item's click listener receives that item's id, type and icon url.
				list.get(p).setOnClickListener(new DetailRestartClickListener(this, id, type, ip));
			
				recommendIconUrls.add(jsonArray.getJSONObject(p).getString("ip"));
				ImageView adIcon = ((ImageView) list.get(p).findViewById(R.id.adIcon));

				TmpFileManager f = ((SoftApplication) getApplication()).getTmpFileManager();
				if (f.isCached((String) recommendIconUrls.get(p))) {
					adIcon.setTag(null);
					adIcon.setImageBitmap(f.getBitmap((String) recommendIconUrls.get(p), false));
				} else {
					adIcon.setTag((String) recommendIconUrls.get(p));
					f.loadImage((String) recommendIconUrls.get(p), adIcon, this, false);
				}
				names.add(java.net.URLDecoder.decode(jsonArray.getJSONObject(p).getString("n")));
				TextView adNameText = ((TextView) list.get(p).findViewById(R.id.adName));
				adNameText.setText((String) names.get(p));

				// Items 0 to 3 fill the first row and 4 to 7 the second. Every later item goes to
				// the third row; for example the tenth item (p = 9) lands there. With weight 1,
				// the items in a row share its width equally.
				if (p < 4) {
					firstRow.addView(list.get(p), layoutParam);
				} else if (4 <= p && p < 8) {
					secondRow.addView(list.get(p), layoutParam);
				} else {
					thirdRow.addView(list.get(p), layoutParam);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onScoreLoaded(String iresponse) {
		try {
			// A JSONException is printed and dropped. Views set before the failing key keep their
			// values.
			JSONObject jsonResponse = new JSONObject(iresponse);
			// 所有的评分信息
			JSONObject jsonObject = jsonResponse.getJSONObject("results");
			// "results" holds "s", the average, and "sn", the vote count, both as strings. "sd" is
			// a list of entries, each with an "sc" percentage.
			JSONArray jsonArray = jsonObject.getJSONArray("sd");
			// 平均分
			String averageScore = jsonObject.getString("s");
			// 投票次数
			String voteCount = jsonObject.getString("sn");
			float point = Float.parseFloat(averageScore);
			// 1-5星级的评分类表
			Map<Integer, Float> percent = new HashMap<Integer, Float>();

			// Keyed by array position. The assignments below show index 0 as five stars and index
			// 4 as one star. The code expects at least five entries; with fewer, percent.get
			// returns null for the missing stars.
			for (int i = 0; i < jsonArray.length(); i++) {
				float sc = Float.parseFloat(jsonArray.getJSONObject(i).getString("sc"));
				percent.put(i, sc);
			}
			// 显示初始化共n评价，n为points 
			TextView userPointText = (TextView) findViewById(R.id.userPonit);
			RatingBar userPointBar = (RatingBar) findViewById(R.id.userPointRatingBar);
			TextView userPointNumText = (TextView) findViewById(R.id.userPointNum);
			userPointText.setText(averageScore);
			userPointBar.setRating(point);
			userPointNumText.setText(voteCount + "评价");

			// 柱形图
			TextView pillarFive = (TextView) findViewById(R.id.pillarFive);
			TextView pillarFour = (TextView) findViewById(R.id.pillarFour);
			TextView pillarThree = (TextView) findViewById(R.id.pillarThree);
			TextView pillarTwo = (TextView) findViewById(R.id.pillarTwo);
			TextView pillarOne = (TextView) findViewById(R.id.pillarOne);

			TextView percentFive = (TextView) findViewById(R.id.percentFive);
			TextView percentFour = (TextView) findViewById(R.id.percentFour);
			TextView percentThree = (TextView) findViewById(R.id.percentThree);
			TextView percentTwo = (TextView) findViewById(R.id.percentTwo);
			TextView percentOne = (TextView) findViewById(R.id.percentOne);

			// The Float is concatenated directly, so an "sc" of "35.5" shows "35.5%".
			percentFive.setText(percent.get(0) + "%");
			percentFour.setText(percent.get(1) + "%");
			percentThree.setText(percent.get(2) + "%");
			percentTwo.setText(percent.get(3) + "%");
			percentOne.setText(percent.get(4) + "%");
			DisplayMetrics dm = new DisplayMetrics();
			// Fills dm with the default display's metrics. Its pixel width picks the bar scale
			// below.
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// 480宽度时
			if (dm.widthPixels < 480) {
				pillarFive.setWidth(Float.valueOf(percent.get(0).floatValue()).intValue());
				pillarFour.setWidth(Float.valueOf(percent.get(1).floatValue()).intValue());
				pillarThree.setWidth(Float.valueOf(percent.get(2).floatValue()).intValue());
				pillarTwo.setWidth(Float.valueOf(percent.get(3).floatValue()).intValue());
				pillarOne.setWidth(Float.valueOf(percent.get(4).floatValue()).intValue());
			} else {
				pillarFive.setWidth(Float.valueOf(percent.get(0) * 2.0F).intValue());
				pillarFour.setWidth(Float.valueOf(percent.get(1) * 2.0F).intValue());
				pillarThree.setWidth(Float.valueOf(percent.get(2) * 2.0F).intValue());
				pillarTwo.setWidth(Float.valueOf(percent.get(3) * 2.0F).intValue());
				pillarOne.setWidth(Float.valueOf(percent.get(4) * 2.0F).intValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The logo and the back button both open the download page through detailController.
		case R.id.lv_logo:
		case R.id.btnBack:
			detailController.openDownloadPage();
			break;
		case R.id.btnDownload:
			/** open/install btn */
			if (detailController.hasNetwork()) {
				boolean _isComplete = false;
				int _fileID = resId;
				DownloadBean _downloadBean = null;
				if (resType == 2) {
					_downloadBean = downloadManager.find(resId, DownloadType.Game);
				}
				if (resType == 1) {
					_downloadBean = downloadManager.find(resId, DownloadType.Soft);
				}
				// A Complete task whose file is gone is deleted from the store with the flag true,
				// so it is added again below. A file that still exists leads to install instead.
				if (_downloadBean != null && _downloadBean.state == DownloadState.Complete) {
					if (!new File(_downloadBean.savePath).exists()) {
						if (resType == 1) {
							downloadManager.delete(resId, DownloadType.Soft, true);
						}
						if (resType == 2) {
							downloadManager.delete(resId, DownloadType.Game, true);
						}
					} else {
						_isComplete = true;
					}
				}
				/** OpenApkFileToInstall */
				if (_isComplete) {
					// Installs from softDetail.pathString rather than the task's savePath. The
					// break leaves the switch, so no download work follows.
					AppManager.getInstance(this).openApkFile(softDetail.pathString);
					break;
				}
				/** DownloadApkFile */
				boolean sdcardReady;
				// With no SD card, only a toast is shown and nothing is queued.
				if (!CommonUtils.isSdcardAvailable()) {
					CommonUtils.showToast(detailController.activity, detailController.activity.getString(R.string.noSDcardHintWhenDownload));
					sdcardReady = false;
				} else {
					sdcardReady = true;
				}
				if (sdcardReady) {
					if (resType == 1) {
						// addTask gets a task built from softDetail, and find then fetches the
						// stored task. The stored task's state picks the action: Downloading
						// pauses it, Pause starts it, Waiting only changes the label, and Error
						// re-adds and starts it.
						downloadManager.addTask(softDetail.createDownloadTask(this, resType));
						DownloadBean task = downloadManager.find(resId, DownloadType.Soft);
						// allow is true when the wifi-only setting is off. Work goes ahead when
						// Wi-Fi is connected or the setting is off.
						boolean allow = !PrefSettings.getInstance(this).isNoWifiOnlyAddTask();

						boolean isAvailable = DeviceInit.getInstance(app).isWifiConnected();
						if (isAvailable || allow) {
							if (task.state == DownloadState.Downloading) {
								// "请稍等" with state Other stays until an observer callback sets the
								// next button state.
								downloadButton.setText("请稍等");
								downloadButton.setState(DownloadButtonState.Other);
								downloadManager.pause(resId, DownloadType.Soft);
							} else if (task.state == DownloadState.Pause) {
								downloadButton.setText("请稍等");
								downloadButton.setState(DownloadButtonState.Other);
								downloadManager.start(resId, DownloadType.Soft);
							} else if (task.state == DownloadState.Waiting) {
								downloadButton.setText("等待下载中");
							} else if (task.state == DownloadState.Error) {
								downloadManager.addTask(task);
								downloadManager.start(resId, DownloadType.Soft);
								downloadButton.setText("等待下载中");
							}
						} else {
							// When Wi-Fi is down and the wifi-only setting is on, this task is
							// paused and the button offers to continue.
							downloadManager.pause(resId, DownloadType.Soft);
							downloadButton.setState(DownloadButtonState.Pause);
							downloadButton.setText(getString(R.string.act_ringtonedetail_continue));
						}
					}
					// The game branch does the same steps with DownloadType.Game.
					if (resType == 2) {
						downloadManager.addTask(softDetail.createDownloadTask(this, resType));
						DownloadBean task = downloadManager.find(resId, DownloadType.Game);
						// Here allow holds the wifi-only setting itself, so the test below negates
						// it.
						boolean allow = PrefSettings.getInstance(this).isNoWifiOnlyAddTask();
						boolean isAvailable = DeviceInit.getInstance(app).isWifiConnected();
						// Wifi 状态
						if (isAvailable || !allow) {
							if (task.state == DownloadState.Downloading) {
								downloadButton.setText("请稍等");
								downloadButton.setState(DownloadButtonState.Other);
								downloadManager.pause(resId, DownloadType.Game);
							} else if (task.state == DownloadState.Pause) {
								downloadButton.setText("请稍等");
								downloadButton.setState(DownloadButtonState.Other);
								downloadManager.start(resId, DownloadType.Game);
							} else if (task.state == DownloadState.Waiting) {
								downloadButton.setText("等待下载中");
							} else if (task.state == DownloadState.Error) {
								downloadManager.addTask(task);
								downloadManager.start(resId, DownloadType.Game);
								downloadButton.setText("等待下载中");
							}
						}
						// 非WiFi 状态
						else {
							downloadManager.pause(resId, DownloadType.Game);
							downloadButton.setState(DownloadButtonState.Pause);
							downloadButton.setText(getString(R.string.act_ringtonedetail_continue));
						}
					}
				}
			}
			break;
		case R.id.btnApkDetail:
			// Pressed look in both selector states marks the active tab. The inactive tab gets
			// grey text 0xffb5b5b6 and the normal selector.
			detailButton.setBackgroundDrawable(CommonUtils.createSelector(this, R.drawable.act_all_btn4_pressed, R.drawable.act_all_btn4_pressed));
			detailButton.setTextColor(Color.BLACK);
			commentButton.setTextColor(0xffb5b5b6);
			commentButton.setBackgroundDrawable(CommonUtils.createSelector(this, R.drawable.act_all_btn4_unpressed, R.drawable.act_all_btn4_pressed));
			commentLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btnApkComment: {
			// 统计接口
			SoftApplication statApp = (SoftApplication) detailController.activity.getApplication();
			statApp.getBaseParams();
			HashMap statParams = statApp.getBaseParams();
			statParams.put("resid", resId);
			statParams.put("type", resType);
			String statQuery = CommonUtils.encodeParams(statParams);
			PJSocketRequest statRequest = new PJSocketRequest(10012, statQuery, detailController.handler);
			statApp.getCacheManager().send(statRequest);
			// 明细, 只在还没有评论时请求
			if (commentPageCount == 0)
				detailController.requestCommentList(resId, resType, commentPage);
			commentButton.setBackgroundDrawable(CommonUtils.createSelector(this, R.drawable.act_all_btn4_pressed, R.drawable.act_all_btn4_pressed));
			detailButton.setBackgroundDrawable(CommonUtils.createSelector(this, R.drawable.act_all_btn4_unpressed, R.drawable.act_all_btn4_pressed));
			detailButton.setTextColor(0xffb5b5b6);
			commentButton.setTextColor(Color.BLACK);
			detailLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.load_more_comment:
			// Example with 3 pages: the first tap requests page 2 and the second tap requests page
			// 3 and hides load-more. With one page or none, taps do nothing.
			if (commentPage < commentPageCount) {
				commentPage++;
				detailController.requestCommentList(resId, resType, commentPage);
				if (commentPage == commentPageCount) {
					loadMoreView.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.btnCommint: {
			RatingBar rb = (RatingBar) findViewById(R.id.ratingBar);
			rb.setOnRatingBarChangeListener(this);
			// The rating is cast to int, so 2.5 stars gives a score of 2 and half a star gives 0.
			// A score of 0 asks the user to rate first.
			int score = (int) rb.getRating();
			String cmt = "";
			TextView cmttxt = (TextView) findViewById(R.id.edtCommit);
			cmt = cmttxt.getText().toString();
			// The device's local IP address is sent as "ip" with the comment.
			String addr = CommonUtils.getLocalIpAddress();
			if (score <= 0) {
				CommonUtils.showToast(getApplicationContext(), "亲，请先评分！");
			} else {
				// 每个页面只允许评论一次
				boolean canPost;
				// active lives on detailController, so only the first rated submit on this
				// page sends a comment.
				if (detailController.active) {
					detailController.active = false;
					canPost = true;
				} else {
					canPost = false;
				}
				if (canPost) {
					progressBar.setVisibility(View.VISIBLE);
					SoftApplication postApp = (SoftApplication) detailController.activity.getApplication();
					postApp.getBaseParams();
					HashMap postParams = postApp.getBaseParams();
					postParams.put("resid", resId);
					postParams.put("type", resType);
					postParams.put("score", (int) rb.getRating());
					postParams.put("comment", cmt);
					postParams.put("ip", addr);
					String postQuery = CommonUtils.encodeParams(postParams);
					// Code 30002 carries score, comment and ip. The success toast is shown as soon
					// as the request is handed to the cache manager, without waiting for a reply.
					PJSocketRequest postRequest = new PJSocketRequest(30002, postQuery, detailController.handler);
					postApp.getCacheManager().send(postRequest);
					CommonUtils.showToast(this, "评论成功");
				} else {
					CommonUtils.showToast(getApplicationContext(), "亲，你已经评论过了哦！");
				}
			}
			// The comment list is requested again from its first page after every submit, whether
			// or not a comment was sent; the rows shown are cleared first.
			((LinearLayout) findViewById(R.id.userCommentDetail)).removeAllViews();
			commentPage = 1;
			loadMoreView.setVisibility(View.VISIBLE);
			detailController.requestCommentList(resId, resType, commentPage);
			progressBar.setVisibility(View.GONE);
			break;
		}
		case R.id.btnTextUpDown:
			// Unboxes the tag that onDetailLoaded stored when it cut the brief. true means
			// collapsed.
			boolean collapsed = (Boolean) briefToggleButton.getTag();
			if (collapsed) {
				// Expanded text is content after the entity and line-break replacements, set as
				// plain text rather than through Html.fromHtml.
				briefView.setText(softDetail.content);
				briefToggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.txt_up, 0);
				briefToggleButton.setTag(Boolean.valueOf(false));
				briefToggleButton.setText(R.string.readPart);
			} else {
				briefView.setText(softDetail.shortContent);
				briefToggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.txt_down, 0);
				briefToggleButton.setTag(Boolean.valueOf(true));
				briefToggleButton.setText(R.string.readAll);
			}
			break;
		case R.id.oneLeft:
			ShareProvider helper = ShareProviders.getDefault();
			// Before the detail arrives there is nothing to share.
			if (softDetail == null)
				break;
			// helper.createIntent builds the share intent from the title "分享到..." and
			// softDetail.weibo. Without an available provider, a toast is shown instead.
			if (helper.isAvailable(ActSoftAndGameDetail.this)) {
				startActivity(helper.createIntent("分享到...", softDetail.weibo));
			} else {
				CommonUtils.showToast(this, "亲，抱歉，您未安装微博应用。");
			}
			break;
		case R.id.oneRight:
			// Opens the search screen with FLAG_ACTIVITY_NO_ANIMATION, so it appears without a
			// transition.
			Intent intent = new Intent(this, ActSearchApk.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before any view work so that onResume's addObserver and the later lookups always
		// find it set.
		downloadManager = ((SoftApplication) getApplication()).getDownloadManager();
		setContentView(R.layout.l_act_apkdetail);
		//下载按钮
		downloadButton = (DownloadButton) findViewById(R.id.btnDownload);
		// Stays disabled until onDetailLoaded enables it.
		downloadButton.setEnabled(false);
		progressBar = (ProgressBar) findViewById(R.id.dialog);
		progressBar.setVisibility(View.VISIBLE);
		// 注册接受‘apk安装’广播
		IntentFilter filter = new IntentFilter("pj.ishuaji.cheat.install.apk_installing");
		registerReceiver(installReceiver, filter);

		// 得到传递过来的应用的id	
		Intent fromIntent = getIntent();
		Bundle bundle = fromIntent.getExtras();
		// The extras bundle must exist. "id" is read as a long and cast to int, and a missing key
		// gives 0.
		resId = (int) bundle.getLong("id");
		resType = bundle.getInt("type");
		iconUrl = bundle.getString("iconUrl");

		ImageView lv_logo = (ImageView) findViewById(R.id.btnBack);
		lv_logo.setVisibility(View.VISIBLE);
		lv_logo.setOnClickListener(this);
		((ImageView) findViewById(R.id.lv_logo)).setOnClickListener(this);
		ImageView oneRight = (ImageView) findViewById(R.id.oneRight);
		oneRight.setImageResource(R.drawable.btn_search_normal);
		oneRight.setVisibility(View.VISIBLE);
		oneRight.setOnClickListener(this);

		ImageView ImageViewFirst = (ImageView) findViewById(R.id.oneLeft);
		ImageViewFirst.setImageResource(R.drawable.share_weibo);
		ImageViewFirst.setVisibility(View.VISIBLE);
		ImageViewFirst.setOnClickListener(this);

		detailButton = (Button) findViewById(R.id.btnApkDetail);
		detailButton.setOnClickListener(this);
		detailButton.setBackgroundDrawable(CommonUtils.createSelector(this, R.drawable.act_all_btn4_pressed, R.drawable.act_all_btn4_pressed));
		detailLayout = findViewById(R.id.apkDetailLayout);
		commentButton = (Button) findViewById(R.id.btnApkComment);
		commentButton.setOnClickListener(this);

		commentButton.setBackgroundDrawable(CommonUtils.createSelector(this, R.drawable.act_all_btn4_unpressed, R.drawable.act_all_btn4_pressed));
		detailButton.setTextColor(Color.BLACK);
		commentButton.setTextColor(0xffb5b5b6);
		commitButton = (Button) findViewById(R.id.btnCommint);
		commitButton.setBackgroundDrawable(CommonUtils.createSelector(this, R.drawable.btn_normal, R.drawable.btn_selected));
		commitButton.setOnClickListener(this);
		commentLayout = findViewById(R.id.apkCommentLayout);
		commentLayout.setVisibility(View.GONE);
		loadMoreView = (TextView) findViewById(R.id.load_more_comment);
		loadMoreView.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		downloadButton.setText(getString(R.string.freeDownload));// 免费下载 
		downloadButton.setState(DownloadButtonState.Other);

		// 推荐应用
		SoftApplication recommendApp = (SoftApplication) detailController.activity.getApplication();
		recommendApp.getBaseParams();
		String recommendQuery = CommonUtils.encodeParams(recommendApp.getBaseParams());
		// The recommend request (code 11006) carries only the base params. The detail request
		// below adds resid and uses a code chosen by resType.
		PJSocketRequest recommendRequest = new PJSocketRequest(11006, recommendQuery, detailController.handler);
		recommendApp.getCacheManager().send(recommendRequest);

		// 应用或游戏的详情
		SoftApplication detailApp = (SoftApplication) detailController.activity.getApplication();
		detailApp.getBaseParams();
		HashMap detailParams = detailApp.getBaseParams();
		detailParams.put("resid", resId);
		String detailQuery = CommonUtils.encodeParams(detailParams);
		if (resType == 1) {
			PJSocketRequest detailRequest = new PJSocketRequest(11005, detailQuery, detailController.handler);
			detailApp.getCacheManager().send(detailRequest);
		}
		if (resType == 2) {
			PJSocketRequest detailRequest = new PJSocketRequest(12004, detailQuery, detailController.handler);
			detailApp.getCacheManager().send(detailRequest);
		}

		// SoftAppliation
		app = (SoftApplication) getApplication();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
	}

	/**
	 * When the onResume is actived,then check the network
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with removeObserver in onDestroy. From here on, download callbacks for this
		// resource update the button.
		downloadManager.addObserver(this);
		boolean hasNetwork = detailController.hasNetwork();
		// With no network the button shows "继续" in the Pause state.
		if (!hasNetwork) {
			downloadButton.setText("继续");
			downloadButton.setState(DownloadButtonState.Pause);
		}
		// When app.isActiveRecently() is true, the page closes at once with no transition
		// animation.
		if (app.isActiveRecently()) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the observer and unregisters the receiver added in onResume and onCreate.
		downloadManager.removeObserver(this);
		unregisterReceiver(installReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without an exit animation and consumes the key. Other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(0, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
