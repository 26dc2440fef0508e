/*
 * Dispatches socket replies by message code to the loader's callback, passing along the result
 * string from the message bundle.
 */
package pj.ishuaji.cheat.apkDetail;

import android.os.Handler;
import android.os.Message;

final class DetailMessageHandler extends Handler {

    final DetailDataLoader dataLoader;

    DetailMessageHandler(DetailDataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    @Override
    public final void handleMessage(Message msg) {

        // The result is null when the bundle has no result key, and the callbacks receive it as it
        // is.
        String result = msg.getData().getString("result");

        switch (msg.what) {
        // Codes 12004 and 11005 both count as detail replies. 11006 is recommendations, 10011
        // comments and 10012 score. 30002 reaches only the base class, and any other code is
        // dropped.
        case 12004:
            dataLoader.callback.onDetailLoaded(result);
            super.handleMessage(msg);
            break;
        case 11005:
            dataLoader.callback.onDetailLoaded(result);
            super.handleMessage(msg);
            break;
        case 11006:
            dataLoader.callback.onRecommendLoaded(result);
            super.handleMessage(msg);
            break;
        case 10011:
            dataLoader.callback.onCommentsLoaded(result);
            super.handleMessage(msg);
            break;

        case 10012:
            dataLoader.callback.onScoreLoaded(result);
            super.handleMessage(msg);
            break;
        case 30002:
            super.handleMessage(msg);
            break;
        default:
            break;
        }
    }
}
