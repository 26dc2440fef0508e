/*
 * Shows a modal about panel with the app's version name, read from the package manager, and closes
 * it when the confirm button is tapped.
 */
package pj.ishuaji.cheat.tools.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

final class AboutDialog extends Dialog implements View.OnClickListener{
    private final Button confirmButton;

    AboutDialog(Context context)
    {
        super(context, R.style.theme_newPanel);
        setContentView(R.layout.dialog_about);
        TextView versionView = (TextView) findViewById(R.id.dialog_about_versionView);
        versionView.setText(getVersionText());
        confirmButton = (Button) findViewById(R.id.dialog_about_confirmBtn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Looks up this app's own package: a version name of 2.1 yields "v2.1", while a failed lookup
     * prints the stack trace and keeps "unknown".
     */
    private String getVersionText()
    {
        String versionName = "unknown";
        try
        {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            versionName = "v" + packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Only the confirm button registers this listener, so any click here dismisses.
     */
    @Override
    public final void onClick(View view)
    {
        dismiss();
    }
}
