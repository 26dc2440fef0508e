/*
 * Opens the service's cheat dialog when the floating button is tapped.
 */
package com.brivonix.liball.cheatman;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {
  final GameService service;

  OverlayClickListener(GameService service) {
    this.service = service;
  }

  @Override
  public final void onClick(final View v) {
    service.cheatDialog.show();
  }
}
