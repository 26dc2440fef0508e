/*
 * Non-cancelable yes/no panel used in the two steps of cache clearing. Mode 0 shows the scan
 * summary and on confirm posts 902, so the handler opens a mode 1 panel; mode 1 asks to delete and
 * on confirm shows a progress dialog and starts a mode 2 CacheTask on the temp folder, which
 * reports 903. Cancel only dismisses, in either mode.
 */
package pj.ishuaji.cheat.tools.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

public final class CacheDialog extends Dialog implements
    android.view.View.OnClickListener {
  private Activity activity;
  private Handler handler;
  private Button cancelButton;
  private Button confirmButton;
  private TextView hintText;
  /**
   * 0 is the info step; any other value is the delete step.
   */
  private int mode;
  private ProgressDialog progressDialog;

  public CacheDialog(Activity activity, String hint, int mode,
                     Handler handle, ProgressDialog progressDialog) {
    super(activity, R.style.theme_newPanel);
    setContentView(R.layout.dialog_cached);
    setCancelable(false);
    this.activity = activity;
    this.mode = mode;
    handler = handle;
    confirmButton = (Button) findViewById(R.id.dialog_cached_confirmBtn);
    confirmButton.setOnClickListener(this);
    cancelButton = (Button) findViewById(R.id.dialog_cached_cancelBtn);
    cancelButton.setOnClickListener(this);
    this.progressDialog = progressDialog;
    hintText = (TextView) findViewById(R.id.dialog_cached_hintText);
    hintText.setText(hint);
  }

  @Override
  public final void onClick(View view) {
    if (view == confirmButton)
    {
      if (mode == 0)
      {
        handler.sendEmptyMessage(902);
        dismiss();
      } else
      {
        // Dismisses before showing progress, so only the progress dialog stays up while files are
        // removed.
        dismiss();
        progressDialog = CommonUtils.showProgressDialog(progressDialog, activity);
        (new CacheTask(handler, 2, new File("/sdcard/ishuaji/tmp/"))).start();
      }
    } else
    if (view == cancelButton)
    {
      dismiss();
    }
  }

}
