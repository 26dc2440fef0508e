/*
 * Handles the decline button by dismissing the dialog and then finishing the owning activity,
 * whichever button index is passed.
 */
package com.brivonix.liball.cheatman;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
  final Act activity;

  CloseClickListener(final Act mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    activity.finish();
  }
}
