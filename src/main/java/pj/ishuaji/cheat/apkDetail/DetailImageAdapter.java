/*
 * Feeds a gallery of screenshots whose URLs are parsed once, at construction, from a detail reply.
 * Each row shows one image. The image is taken straight from the loader's cache when present, and
 * otherwise it is requested from the loader with the row's ImageView.
 */
package pj.ishuaji.cheat.apkDetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import framework.image.ImageLoader;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;

public final class DetailImageAdapter extends BaseAdapter {

    Activity activity;
    Context context;
    LayoutInflater inflater;
    List imageUrls;
    private ImageLoader imageLoader;

    DetailDataLoader loader;

    DetailImageAdapter(Context ctx, Activity activity,
            String imagesData) {
        context = ctx;
        this.activity = activity;
        // This loader is used here only for parsing, so its callback stays null.
        loader = new DetailDataLoader(activity);
        inflater = activity.getLayoutInflater();
        imageLoader = ((SoftApplication) activity.getApplication())
                .getTmpFileManager();

        // If parsing fails, imageUrls is an empty list and the gallery shows no images.
        try {
            this.imageUrls = loader.parseImageUrls(imagesData);
            for (int i = 0; i < imageUrls.size(); i++) {
                String log = "得到的图片URL—>" + imageUrls.get(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.imageUrls = new ArrayList();
        }
    }

    public final int getCount() {
        return imageUrls.size();
    }

    /**
     * Returns the position itself, not the URL; read URLs from imageUrls.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View cardView, ViewGroup parent) {

        // Recycled rows are reused as they are, so each call rebinds the image below.
        if (cardView == null) {
            cardView = LayoutInflater.from(context).inflate(
                    R.layout.font_detail_image_item, null);
        }

        ImageView imageView = (ImageView) cardView
                .findViewById(R.id.fontdetail_imageview);

        String url = (String) imageUrls.get(position);
        // The row is tagged with its URL first; the cached branch clears the tag afterwards, while
        // the uncached branch leaves it set while loadImage runs.
        imageView.setTag(url);			
        if (imageLoader.isCached(url)) {// 缓存中有图片则直接显示，没有则加载图片
			imageView.setTag(null);
            imageView.setImageBitmap(imageLoader.getBitmap((String) imageUrls
                    .get(position), false));
        } else {
            imageLoader.loadImage(url, imageView, activity, false);
        }
        return cardView;
    }

}
