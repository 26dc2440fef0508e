/*
 * Binds the filtered list of downloaded games to rows that show a name, a size in MB, an icon and
 * an open button. Rows are recycled through a ViewHolder kept as the row tag. Icons already cached
 * by the ImageLoader are fetched on a pooled worker by ImageLoadRunnable after a random delay and
 * then faded in; other icons go to ImageLoader.loadImage. The icon view's tag holds the URL being
 * loaded, which lets pending work on a recycled row detect that the row has changed.
 */
package pj.ishuaji.cheat.actDownload.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import framework.download.DownloadBean;
import framework.image.ImageLoader;
import framework.image.SizeFormatter;
import framework.image.SizeUnit;

import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

public final class GameListAdapter extends BaseAdapter {
	/**
	 * Supplies the random 0 to 499 ms delay that each ImageLoadRunnable sleeps before loading.
	 */
	final Random random = new Random(System.currentTimeMillis());
	private final ExecutorService executor = CommonUtils.newIdleEndingPool(12);
	final Activity activity;
	private final View.OnClickListener clickListener;
	final ImageLoader imageLoader;
	private final List games;
	/**
	 * getCount returns this size captured at construction, so later changes to the list are not
	 * reflected.
	 */
	private final int count;

	GameListAdapter(Activity activity, View.OnClickListener clickListener, List games) {
		this.activity = activity;
		this.clickListener = clickListener;
		imageLoader = ((SoftApplication) activity.getApplication()).getTmpFileManager();
		this.games = games;
		this.count = this.games.size();
	}

	public final DownloadBean getGame(int index) {
		return (DownloadBean) games.get(index);
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int id) {
		return getGame(id);
	}

	@Override
	public final long getItemId(int itemId) {
		// The download id serves as the row id, so it differs from the position.
		return getGame(itemId).id;
	}

	@Override
	public final View getView(int index, View v, ViewGroup vg) {
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.act_downloadedgame_item, null);
			ViewHolder vh = new ViewHolder(this);
			vh.nameText = (TextView) v.findViewById(R.id.act_downloadedGame_item_nameTxt);
			vh.iconView = (ImageView) v.findViewById(R.id.act_downloadedGame_item_img);
			vh.sizeText = (TextView) v.findViewById(R.id.act_downloadedGame_item_sizeTxt);
			vh.downloadButton = (Button) v.findViewById(R.id.act_downloadedGame_item_downloadBtn);
			vh.downloadButton.setOnClickListener(clickListener);
			v.setTag(vh);
		}
		DownloadBean game = getGame(index);
		ViewHolder vh = (ViewHolder) v.getTag();
		// The tag is set again on every bind because the button may come from a row recycled from
		// another game, and onClick reads it.
		vh.downloadButton.setTag(game);
		vh.nameText.setText(game.name);
		String sz = SizeFormatter.getInstance().format(game.totalSize, SizeUnit.MB) + "MB";
		vh.sizeText.setText(sz);
		// The bitmap is cleared first so a recycled row never shows the previous game's icon. The
		// tag then names the URL that the pending load must match.
		vh.iconView.setImageBitmap(null);
		vh.iconView.setTag(game.iconUrl);
		if (imageLoader.isCached(game.iconUrl)) {
			executor.execute(new ImageLoadRunnable(this, vh, game));
		} else {
			imageLoader.loadImage(game.iconUrl, vh.iconView, activity, false);
		}
		return v;
	}
}
