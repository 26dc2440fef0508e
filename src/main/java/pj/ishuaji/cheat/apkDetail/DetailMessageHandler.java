package pj.ishuaji.cheat.apkDetail;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches replies by request code to the loader's callback, passing the "result" string, which
 * may be null.
 */
final class DetailMessageHandler extends Handler {

    final DetailDataLoader dataLoader;

    DetailMessageHandler(DetailDataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    @Override
    public final void handleMessage(Message msg) {

        String result = msg.getData().getString("result");

        switch (msg.what) {
        // Codes 12004 and 11005 both deliver detail data; the callback sees no difference between
        // them.
        case 12004:
            String log_2 = "获取回来的游戏详情数据是->" + result;
            // callback must be non-null for every code except 30002 and unknown ones.
            dataLoader.callback.onDetailLoaded(result);
            super.handleMessage(msg);
            break;
        case 11005:
            String log_3 = "获取回来的软件详情数据是->" + result;
            dataLoader.callback.onDetailLoaded(result);
            super.handleMessage(msg);
            break;
        case 11006:
            String log_4 = "推荐软件->" + result;
            dataLoader.callback.onRecommendLoaded(result);
            super.handleMessage(msg);
            break;
        case 10011:
            String log_5 = "用户评论列表->" + result;
            dataLoader.callback.onCommentsLoaded(result);
            super.handleMessage(msg);
            break;

        case 10012:
            String log_6 = "获取用户评分->" + result;
            dataLoader.callback.onScoreLoaded(result);
            super.handleMessage(msg);
            break;
        // The reply to 30002 reaches no callback.
        case 30002:
            String log_7 = "保存评分评论->" + result;
            super.handleMessage(msg);
            break;
        default:
            break;
        }
    }
}
