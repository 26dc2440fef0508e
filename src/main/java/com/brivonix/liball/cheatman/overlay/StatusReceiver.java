/*
 * Turns GameService broadcasts into dialog layout changes by writing the dialog's view fields
 * directly. ACTION_STATUS picks a layout by numeric code, ACTION_SEARCH shows the match count and
 * opens the set panel only for one to five matches, and ACTION_PROGRESS converts a "done/total"
 * string into a percentage. The three action checks are separate ifs, and each one depends on the
 * dialog's views having been bound in onStart.
 */
package com.brivonix.liball.cheatman.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import pj.ishuaji.cheat.R;

public final class StatusReceiver extends BroadcastReceiver {
    private final CheatDialog dialog;

    public StatusReceiver(CheatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Codes: 1 shows the bind-failure help, 2 shows the search help, 3 shows the searching
        // layout, 4 and 5 return to idle, and 6 shows the set panel with a success tip.
        if (action.equals("com.brivonix.liball.cheatman.ACTION_STATUS")) {
            int status = intent.getIntExtra("status", 0);
            dialog.status = status;
            switch (status) {
                case 1:
                    dialog.helpText.setVisibility(View.VISIBLE);
                    dialog.searchingLayout.setVisibility(View.GONE);
                    dialog.setLayout.setVisibility(View.GONE);
                    dialog.resultText.setVisibility(View.GONE);
                    dialog.helpText.setText(R.string.bind_pid_failed);
                    dialog.tipsView.setVisibility(View.GONE);
                    break;
                case 2:
                    dialog.helpText.setVisibility(View.VISIBLE);
                    dialog.searchingLayout.setVisibility(View.GONE);
                    dialog.setLayout.setVisibility(View.GONE);
                    dialog.resultText.setVisibility(View.GONE);
                    dialog.helpText.setText(R.string.search_help);
                    dialog.tipsView.setVisibility(View.GONE);
                    break;
                case 3:
                    dialog.helpText.setVisibility(View.GONE);
                    dialog.setLayout.setVisibility(View.GONE);
                    dialog.resultText.setVisibility(View.GONE);
                    dialog.searchingLayout.setVisibility(View.VISIBLE);
                    dialog.progressText.setVisibility(View.GONE);
                    dialog.keyboardLayout.setVisibility(View.GONE);
                    dialog.tipsView.setVisibility(View.GONE);

                    // While searching, the search button, reset button and search field stay
                    // disabled until showIdleState runs for code 4 or 5.
                    dialog.searchButton.setEnabled(false);
                    dialog.resetButton.setEnabled(false);
                    dialog.tipsView.setVisibility(View.VISIBLE);
                    dialog.tipsView.setText("数值搜索中。建议您此时不要操作游戏，\n等待搜索结果出来之后再操作");

                    dialog.searchValueView.setEnabled(false);
                    break;
                case 4:
                    dialog.showIdleState();
                    break;
                case 5:
                    dialog.showIdleState();
                    break;
                case 6:
                    // Already stored before the switch; assigning it again here has no extra
                    // effect.
                    dialog.status = 6;
                    dialog.resultText.setVisibility(View.GONE);
                    dialog.searchingLayout.setVisibility(View.GONE);
                    dialog.helpText.setVisibility(View.GONE);
                    dialog.setLayout.setVisibility(View.VISIBLE);
                    dialog.tipsView.setVisibility(View.VISIBLE);
                    dialog.tipsView.setText("修改成功！\n请进入游戏查看");
                    break;
                default:
                    break;
            }
        }
        if (action.equals("com.brivonix.liball.cheatman.ACTION_SEARCH")) {
            int count = intent.getIntExtra("count", 0);
            dialog.resultText.setText("搜索到 " + count + "条结果");
            dialog.tipsView.setVisibility(View.VISIBLE);
            dialog.tipsView.setText("您可以继续进行游戏，\n待数值变化再输入新的数值");
            // A count above five, or of zero or less, keeps the result text and the tip to keep
            // playing; a count of one to five replaces the tip and reveals the set panel.
            if (count > 5 || count <= 0) {
                return;
            }
            dialog.tipsView.setText("点击输入框，输入一个你想修改的数值。\n如金币数量、HP值等");
            dialog.resultText.setVisibility(View.GONE);
            dialog.setLayout.setVisibility(View.VISIBLE);
        }
        if (action.equals("com.brivonix.liball.cheatman.ACTION_PROGRESS")) {
            dialog.tipsView.setVisibility(View.VISIBLE);
            dialog.tipsView.setText("数值搜索中，建议您此时不要操作游戏，\n等待搜索结果出来之后再操作");
            String progress = intent.getStringExtra("progress");
            dialog.searchingLayout.setVisibility(View.VISIBLE);
            dialog.progressText.setVisibility(View.VISIBLE);
            // The progress extra is expected as "done/total" text with surrounding spaces allowed.
            String trim = progress.trim();
            String[] res = trim.split("/");
            int first = Integer.parseInt(res[0]);
            int second = Integer.parseInt(res[1]);
            // Integer math truncates, for example "37/200" gives 3700 / 200 = 18, so the text
            // shows 18% and the bar is set to 18.
            int result = (first*100) / second;
            dialog.progressText.setText("搜索进度：" + result + "%");
            dialog.progressBar.setProgress(result);
        }
    }
}
