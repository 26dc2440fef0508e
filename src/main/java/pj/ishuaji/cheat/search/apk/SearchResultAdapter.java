/*
 * Backs the search result list. It holds the result beans and binds each row's highlighted title,
 * size, rating, download count and a button background chosen from the download state. Icons load
 * from the cache on the adapter's own pool or else through the image loader. Binding the last row
 * asks the view to load more, and appendItems adds the next page.
 */
package pj.ishuaji.cheat.search.apk;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import framework.image.ImageLoader;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

final class SearchResultAdapter extends BaseAdapter {
	
	/**
	 * The adapter's own list of beans; count mirrors its size and is updated by the constructor
	 * and by appendItems.
	 */
	private final List items = new LinkedList();
	
	/*default*/final Activity activity;
	
	private final SearchView callback;
	
	private final View.OnClickListener clickListener;
	
	/*default*/final ImageLoader imageLoader;
	
	private final String keyword;
	
	private final int itemWidth, itemHeight;
	
	/*default*/final Random random = new Random(System.currentTimeMillis());
	
	/**
	 * Pool created with size 8 that runs ImageLoadRunnable for icons that are already cached.
	 */
	private final ExecutorService executor = CommonUtils.newIdleEndingPool(8);
	
	/**
	 * Reused to highlight the keyword in item titles.
	 */
	private final SpannableStringBuilder highlightText
	= new SpannableStringBuilder();
	
	private int count;
	
	SearchResultAdapter(final Activity activity, final SearchView callback,
			final View.OnClickListener listener,
			final List items, final String keyword) {
		
		this.activity = activity;
		this.callback = callback;
		this.clickListener = listener;
		this.imageLoader = ((SoftApplication) this.activity.getApplication())
		.getTmpFileManager();
		this.keyword = keyword;
		this.items.addAll(items);
		count = this.items.size();
		
		itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		// Row height is 73 dp converted to pixels and rounded; at density 2.0 this gives (int)
		// 146.5 = 146.
		itemHeight = (int) (this.activity.getResources()
				.getDisplayMetrics().density * 73 + 0.5F);
	}
	
	public final List getItems() {
		return items;
	}
	
	public final GameListBean getBean(final int index) {
		return (GameListBean) items.get(index);
	}
	
	/**
	 * Notifies the list itself, so callers need not post a separate refresh.
	 */
	public final void appendItems(final List items) {
		
		this.items.addAll(items);
		count = this.items.size();
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return count;
	}
	
	@Override
	public final Object getItem(final int position) {
		return getBean(position);
	}
	
	@Override
	public final long getItemId(final int position) {
		return getBean(position).id;
	}
	
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		
		View itemView = convertView;
		
		if (itemView == null) {
			// The convertView can be null, just check and inflate the layout
			final LayoutInflater inflater = activity.getLayoutInflater();
			// A row is inflated only when there is no view to reuse. It gets the fixed height, and
			// a ViewHolder in the row tag caches its child views.
			itemView = inflater.inflate(
					R.layout.frag_download_soft_listitem, null);
			
			final AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
					itemWidth, itemHeight);
			itemView.setLayoutParams(itemParams);
			
			final ViewHolder holder = new ViewHolder(this);
			holder.icon = (ImageView) itemView
			.findViewById(R.id.frag_download_soft_listItem_img);
			
			holder.titleView = (TextView) itemView
			.findViewById(R.id.frag_download_soft_listItem_nameTxt);
			
			holder.subtitleView = (TextView) itemView
			.findViewById(R.id.frag_download_soft_listItem_downCountTxt);
			
			// sizeView is bound to the rate text id and shows the rating, while statusView is
			// bound to the size text id and shows the size.
			holder.sizeView = (TextView) itemView
			.findViewById(R.id.frag_download_soft_listItem_rateTxt);
			
			holder.statusView = (TextView) itemView
			.findViewById(R.id.frag_download_soft_listItem_sizeTxt);
			
			holder.ratingBar = (RatingBar) itemView
			.findViewById(R.id.frag_download_soft_listItem_ratingBar);
			
			holder.actionButton = (Button) itemView
			.findViewById(R.id.frag_download_soft_listItem_downloadBtn);
			holder.actionButton.setOnClickListener(clickListener);
			
			itemView.setTag(holder);
		}
		
		// The convertView is not null, just check the viewholder then.
		final ViewHolder holder = (ViewHolder) itemView.getTag();
		
		final GameListBean item = getBean(position);
		holder.titleView.setText(this.getHighlightText(item.label));
		
		holder.statusView.setText(item.size);
		holder.sizeView.setText(String.valueOf(item.rate));
		
		/* Set item tag. */
		holder.actionButton.setTag(item);
		holder.subtitleView.setText(activity.getString(
				R.string.frag_download_soft_downCountTemplate, item.downCount));
		
		switch (item.downloadState) {
		
		case Undownload:
			holder.actionButton.setBackgroundResource(
					R.drawable.selector_act_all_downloadbtn);
			break;
		
		case Downloading:
			holder.actionButton.setBackgroundResource(R.drawable.btn_downloading);
			break;
			
		case Pause:
			holder.actionButton.setBackgroundResource(R.drawable.btn_countine);
			break;
		
		case Operating:
			holder.actionButton.setBackgroundResource(R.drawable.btn_waiting);
			break;
			
		case Complete:
			holder.actionButton.setBackgroundResource(R.drawable.btn_install);
			break;
			
		default:
			break;
		}
		
		// The icon is cleared and tagged with the new URL before loading. A reused row then does
		// not show the previous item's picture, and ImageLoadRunnable can tell whether its result
		// is still wanted.
		holder.icon.setImageDrawable(null);
		holder.icon.setTag(item.imgUrl);
		// The rate is doubled for the rating bar's progress, so rate 3.5 gives progress 7.
		holder.ratingBar.setProgress((int) (item.rate * 2));
		
		// Cached icons go through the pool and fade in, while uncached ones are left to the image
		// loader.
		if (imageLoader.isCached(item.imgUrl) == true) {
			executor.execute(new ImageLoadRunnable(this, holder, item));
		} else {
			imageLoader.loadImage(item.imgUrl, holder.icon, activity, false);
		}
		
		// Each time the last row, position count - 1, is bound, loadMore is called on the view.
		if (position == count - 1) {
			callback.loadMore();
		}
		
		return itemView;
	}
	
	/**
	 * Colours the first case-sensitive occurrence of the keyword red; for the title "Super Game"
	 * and keyword "Game", start is 6 and end is 10. The same builder is cleared and reused on
	 * every call, so the returned text changes on the next call.
	 */
	private CharSequence getHighlightText(final String title) {
		
		highlightText.clear();
		highlightText.append(title);
		
		final int start = title.indexOf(keyword);
		final int end = start + keyword.length();
		
		if (start != -1) {
			final int color = 0xFFFF0000;
			final ForegroundColorSpan span = new ForegroundColorSpan(color);
			highlightText.setSpan(span, start, end,
					SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return highlightText;
	}
	
}
