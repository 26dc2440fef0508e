/*
 * Handler that receives server replies for an UpdateChecker. It reads the "result" string from the
 * message data and, only for message id 11007, passes it to the checker's callback.
 */
package pj.ishuaji.cheat.actManage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    /**
     * 所属更新检测器
     */
    final UpdateChecker checker;

    UpdateHandler(UpdateChecker uc) {
        checker = uc;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result;
        Bundle b = msg.getData();
        // The result is read before the switch, so it is taken from every message, even ones that
        // are then ignored.
        result = b.getString("result");
        switch (msg.what) {
            case 11007:
                // The callback runs on this handler's thread, the one UpdateChecker was created
                // on.
                checker.callback.onUpdateListReceived(result);
                break;
            default:
                break;
        }
    }
}
