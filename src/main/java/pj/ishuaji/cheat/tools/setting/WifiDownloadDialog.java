/*
 * Non-cancelable two-choice panel for the no-wifi download rule. The constructor pre-checks one
 * radio button from the flag the caller passes; tapping either button stores the matching
 * SettingStore value at once and closes, while back closes without saving.
 */
package pj.ishuaji.cheat.tools.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.data.SettingStore;

public final class WifiDownloadDialog extends Dialog implements android.view.View.OnClickListener
{
    /**
     * True pre-checks wifiDown, false pre-checks wifiNoDown.
     */
    private boolean noWifiDownload;
    private final SettingStore settings;
    private RadioButton wifiDownButton;
    private RadioButton wifiNoDownButton;

    public WifiDownloadDialog(Context context, boolean noWifiDownload)
    {
        super(context, R.style.theme_newPanel);
        setCancelable(false);
        this.noWifiDownload = noWifiDownload;
        settings = PrefSettings.getInstance(getContext());

        setContentView(R.layout.dialog_wifisetting);

        wifiDownButton = (RadioButton)findViewById(R.id.wifiDown);
        wifiNoDownButton = (RadioButton)findViewById(R.id.wifiNoDown);
        wifiDownButton.setOnClickListener(this);
        wifiNoDownButton.setOnClickListener(this);


        if(this.noWifiDownload)
            wifiDownButton.setChecked(true);
        else
            wifiNoDownButton.setChecked(true);
    }

    @Override
    public final void onClick(View view)
    {
        // wifiDown stores false and wifiNoDown stores true; ActSetting inverts the stored flag
        // when opening, so the pre-checked button matches what was saved.
        if(view == wifiDownButton)
        {
            settings.setNoWifiOnlyAddTask(false);
            dismiss();
        } else
        if(view == wifiNoDownButton)
        {
            settings.setNoWifiOnlyAddTask(true);
            dismiss();
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Back is handled here because setCancelable(false) would otherwise ignore it; it closes
        // without writing anything.
        if(i == KeyEvent.KEYCODE_BACK)
        {
            dismiss();
            return true;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }

}
