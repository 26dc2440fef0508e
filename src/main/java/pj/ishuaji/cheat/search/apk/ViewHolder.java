/*
 * Holds references to one result row's icon, text views, rating bar and action button, plus the
 * SearchResultAdapter passed at construction.
 */
package pj.ishuaji.cheat.search.apk;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class ViewHolder
{
  ImageView icon;
  TextView titleView;
  TextView subtitleView;
  TextView sizeView;
  TextView statusView;
  RatingBar ratingBar;
  Button actionButton;
  final SearchResultAdapter owner;

  ViewHolder(SearchResultAdapter adapter)
  {
    this.owner = adapter;
  }
}
