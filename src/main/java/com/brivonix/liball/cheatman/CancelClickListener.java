/*
 * Finishes the owning activity when the dialog is cancelled, such as by the back key, so no empty
 * screen stays behind.
 */
package com.brivonix.liball.cheatman;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnCancelListener {
  final Act activity;

  CancelClickListener(final Act mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    activity.finish();
  }
}
