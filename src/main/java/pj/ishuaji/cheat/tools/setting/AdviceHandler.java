/*
 * Finishes a feedback submission in ActAdvice when message 30001 arrives: it shows the
 * act_advice_msg toast, clears both text fields and re-enables the submit button. Other messages
 * are ignored.
 */
package pj.ishuaji.cheat.tools.setting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

final class AdviceHandler extends Handler
{
    final ActAdvice advice;

    AdviceHandler(ActAdvice advice)
    {
        // The no-argument constructor binds to the looper of the creating thread, which is where
        // ActAdvice builds its field.
        super();
        this.advice = advice;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 30001:
                //成功
                CommonUtils.showToast(advice.getApplicationContext(),advice.getString(R.string.act_advice_msg));
                // The edit fields are assigned on the submit click, which precedes this reply.
                advice.suggestionEdit.setText("");
                advice.contactEdit.setText("");
                advice.submitButton.setClickable(true);
                advice.submitButton.setTextColor(Color.BLACK);
                break;
            default:break;
        }
        super.handleMessage(msg);

    }
}
