/*
 * Collects a suggestion and a contact text, checks them and the network, and sends them together
 * with the app's stat parameters as a socket request of type 30001. The submit button stays
 * disabled and gray until a check fails or AdviceHandler receives the reply with the same number.
 * After sending, the screen moves to settings at once without waiting for the reply.
 */
package pj.ishuaji.cheat.tools.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;

import framework.image.DeviceInit;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.util.CommonUtils;
import pj.ishuaji.cheat.net.SocketClient;
import pj.ishuaji.cheat.net.message.PJSocketRequest;

public class ActAdvice extends Activity implements View.OnClickListener
{
    /**
     * Assigned only on a submit click; AdviceHandler clears them on the reply, which can only
     * follow such a click.
     */
    EditText suggestionEdit = null;
    EditText contactEdit = null;
    Button submitButton = null;
    
    /**
     * Passed into each request so the socket reply comes back here.
     */
    Handler handler = new AdviceHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advice);
        
        submitButton = (Button)this.findViewById(R.id.act_advice_btn);
        submitButton.setOnClickListener(this);
        ImageView back_btn = (ImageView)findViewById(R.id.btnBack);
        back_btn.setOnClickListener(this);
        ImageView lv_logo = (ImageView)findViewById(R.id.lv_logo);
        lv_logo.setOnClickListener(this);
    }
    
    /**
     * Back, logo and a completed submit all return to the settings screen this way.
     */
    private void openSettings()
    {
        Intent i = new Intent();
        i.setClass(getApplicationContext(),
                ActSetting.class);
        i.setFlags(0x00010000);
        startActivity(i);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnBack:
                openSettings();
                break;
            case R.id.lv_logo:
                openSettings();
                break;
            case R.id.act_advice_btn:
                //让按钮失效
                submitButton.setClickable(false);
                submitButton.setTextColor(Color.GRAY);
                
                suggestionEdit = (EditText)this.findViewById(R.id.act_advice_suggestion);
                contactEdit = (EditText)this.findViewById(R.id.act_advice_contact);
                
                String suggestion = suggestionEdit.getText().toString();
                String contact = contactEdit.getText().toString();
                
                // Checks run in order: empty suggestion, empty contact, then no network; each
                // failure shows its toast and re-enables the button before returning.
                if (suggestion.equals("")) {
                    CommonUtils.showToast(ActAdvice.this, getString(R.string.act_advice_noleavemsg));
                    submitButton.setClickable(true);
                    submitButton.setTextColor(Color.BLACK);
                    return;
                }
                if (contact.equals("")) {
                    CommonUtils.showToast(ActAdvice.this, getString(R.string.act_advice_nocontact));
                    submitButton.setClickable(true);
                    submitButton.setTextColor(Color.BLACK);
                    return;
                }
                if (!DeviceInit.getInstance(ActAdvice.this).isNetworkAvailable()) {
                    CommonUtils.showToast(ActAdvice.this, getString(R.string.act_advice_nointernet));
                    submitButton.setClickable(true);
                    submitButton.setTextColor(Color.BLACK);
                    return;
                }
                
                SoftApplication app = (SoftApplication)getApplication();
                app.getStatParams();
                // The stat params map gets content and contact added, is encoded to one string and
                // sent; the reply is delivered to handler.
                HashMap<String, Object> params = app.getStatParams();
                params.put("content", suggestion);
                params.put("contact", contact);
                String jsonString = CommonUtils.encodeParams(params);
                
                // 30001 is also the message number AdviceHandler matches when the reply arrives.
                PJSocketRequest request = new PJSocketRequest(30001, jsonString, handler);
                
                SocketClient.getInstance().send(request);
                
                // Opens settings right after sending, not after the reply.
                openSettings();
                
                break;
            default:
                break;
        }
    }
}
